/*
 * Builds Retrofit clients for the order service and wraps each call so it runs off the main
 * thread. getInstance keeps one manager per hostType in a SparseArray. Every manager shares a
 * single OkHttpClient, whose cookie jar stores cookies in PersistentCookieStore. Each API method
 * reads the token and imei from SpUtil, calls OrderService, and passes the result through
 * schedule. Callers then hand the Observable to subscribe, which routes its events to a
 * RequestCallback such as BasePresenterImpl.
 */
package com.zalletro.xyl.valettoorder.http.manager;

import android.util.SparseArray;

import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.UserLoginRequest;
import com.zalletro.xyl.valettoorder.been.request.CheckAreaBean;
import com.zalletro.xyl.valettoorder.been.request.CheckVersionRequest;
import com.zalletro.xyl.valettoorder.been.request.FindAreaBean;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.been.request.RequestAgent;
import com.zalletro.xyl.valettoorder.been.request.UpdateRequest;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.been.response.AddressAreaBean;
import com.zalletro.xyl.valettoorder.been.response.AgentBeen;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.callback.RequestCallback;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.http.Api;
import com.zalletro.xyl.valettoorder.http.service.OrderService;
import com.zalletro.xyl.valettoorder.utils.PersistentCookieStore;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述: 网络请求管理, hostType 1 为 Api.ACTION_HEAD, 2 为 Api.ACTION_DEVICE_HEAD
 * 系统属性 valettoorder.host (如 http://127.0.0.1:8080/) 可替换服务器地址
 */
public class RetrofitManager {

    /**
     * Passed with most calls. checkArea, checkDevice, getToken, checkVersion, findCurrentAreas,
     * verifyBarcode, findMember and exchangeMember do not pass it.
     */
    private static final String FROM = "app";
    /**
     * Keyed by hostType. Any key other than 2 gets ACTION_HEAD, so keys 1 and 3 would build two
     * managers on the same base URL.
     */
    private static final SparseArray<RetrofitManager> sInstanceManager = new SparseArray<>();
    /**
     * Shared by every manager, so all of them send and store cookies through one store.
     */
    private static OkHttpClient sOkHttpClient;
    private OrderService mOrderService;

    private RetrofitManager(int hostType) {
        // Read once, when a manager is constructed, so changing the property later only affects
        // hostTypes not yet created.
        String host = System.getProperty("valettoorder.host");
        String baseUrl = hostType == 2 ? Api.ACTION_DEVICE_HEAD : Api.ACTION_HEAD;
        if (host != null) {
            baseUrl = host + baseUrl.substring(Api.ACTION_DEVICE_HEAD.length());
        }
        // Scalars is added before Jackson, so String bodies are sent and read as raw text.
        // Retrofit uses the first converter, in the order added, that accepts a type.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(getOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        mOrderService = retrofit.create(OrderService.class);
    }

    public static RetrofitManager getInstance(int hostType) {
        RetrofitManager instance = sInstanceManager.get(hostType);
        // The first call for a hostType builds its Retrofit client, and later calls return that
        // same manager.
        if (instance == null) {
            instance = new RetrofitManager(hostType);
            sInstanceManager.put(hostType, instance);
        }
        return instance;
    }

    /**
     * Cookie保存在PersistentCookieStore中, 登录后的会话在每次请求中带上
     */
    private static OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            // App.getContext must already be set, so the first request has to come after
            // App.onCreate.
            final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(Constant.REQ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(Constant.REQ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            for (Cookie cookie : cookies) {
                                // Every cookie in a response is added against the URL that
                                // returned it. loadForRequest later asks the store for the cookies
                                // to send with each outgoing URL.
                                cookieStore.add(url, cookie);
                            }
                        }

                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            return cookieStore.get(url);
                        }
                    }).build();
        }
        return sOkHttpClient;
    }

    private static String token() {
        // The token is read when an API method is called, not when its Observable is subscribed. A
        // token saved after that call is therefore not used by it.
        return SpUtil.readString("token");
    }

    private static String imei() {
        return SpUtil.readString("imei");
    }

    /**
     * 子线程请求, 主线程回调
     */
    private <T> Observable<T> schedule(Observable<T> observable) {
        // The request runs on the io scheduler and every callback arrives on the Android main
        // thread, so callbacks may touch views directly.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订阅请求: 开始前beforeRequest, 结果requestSuccess, 出错requestError, 结束requestComplete
     */
    public static <T> Subscription subscribe(Observable<T> observable, final RequestCallback<T> callback) {
        // doOnSubscribe sits after subscribeOn in the chain, so beforeRequest runs on the
        // subscribing thread before the request starts.
        return observable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                callback.beforeRequest();
            }
        }).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                // This is not called after an error. Rx ends a stream with either onCompleted or
                // onError, so callbacks must clean up in both.
                callback.requestComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Only e.toString() reaches the callback, which includes the exception class name,
                // for example java.net.SocketTimeoutException once Constant.REQ_TIMEOUT passes.
                callback.requestError(e.toString());
            }

            @Override
            public void onNext(T response) {
                // Called for each emitted response; a Retrofit call emits one value before
                // completing.
                callback.requestSuccess(response);
            }
        });
    }

    public Observable<AddressAreaBean> findAreas() {
        // Like most methods here, it passes the app name, token, imei and FROM as fixed leading
        // arguments.
        return schedule(mOrderService.findAreas(Constant.APP_NAME, token(), imei(), FROM));
    }

    public Observable<TokenBeen> checkPhone(String mobile) {
        return schedule(mOrderService.checkPhone(Constant.APP_NAME, token(), imei(), FROM, mobile));
    }

    public Observable<TokenBeen> getCode(String account) {
        return schedule(mOrderService.getCode(Constant.APP_NAME, token(), imei(), FROM, account));
    }

    public Observable<TokenBeen> upPicture(String file) {
        return schedule(mOrderService.upPicture(Constant.APP_NAME, token(), imei(), FROM, file));
    }

    public Observable<TokenBeen> upLoadInfor(RegisterInforRequest registerRequest) {
        return schedule(mOrderService.upLoadInfor(Constant.APP_NAME, token(), imei(), FROM, registerRequest));
    }

    public Observable<TokenBeen> checkArea(CheckAreaBean checkAreaBean) {
        // Omits FROM; the area and street ids travel in the body.
        return schedule(mOrderService.checkArea(Constant.APP_NAME, token(), imei(), checkAreaBean));
    }

    public Observable<BaseBeen> checkDevice(String gps, String uid, String imei, String ma, String mo) {
        // Uses the imei passed in rather than the stored one, and sends no FROM.
        return schedule(mOrderService.checkDevice(Constant.APP_NAME, token(), gps, uid, imei, ma, mo));
    }

    public Observable<TokenBeen> exitLogin() {
        return schedule(mOrderService.exitLogin(Constant.APP_NAME, token(), imei(), FROM));
    }

    public Observable<BaseBeen> getToken() {
        // Sends no app name, token or imei at all.
        return schedule(mOrderService.getToken());
    }

    public Observable<BaseBeen> getLoginObservable(String username, String password) {
        // Username and password go in a UserLoginRequest body.
        UserLoginRequest userLoginRequest = new UserLoginRequest();
        userLoginRequest.setUsername(username);
        userLoginRequest.setPassword(password);
        return schedule(mOrderService.getLogin(Constant.APP_NAME, token(), imei(), FROM, userLoginRequest));
    }

    public Observable<TokenBeen> checkToken() {
        return schedule(mOrderService.checkToken(Constant.APP_NAME, token(), imei(), FROM));
    }

    public Observable<BaseBeen> checkVersion(CheckVersionRequest checkVersionRequest) {
        // Sends only the app name and the body, with no token or imei.
        return schedule(mOrderService.checkVersion(Constant.APP_NAME, checkVersionRequest));
    }

    public Observable<BaseBeen> update(UpdateRequest updateRequest) {
        return schedule(mOrderService.update(Constant.APP_NAME, token(), imei(), FROM, updateRequest));
    }

    public Observable<BaseBeen> updatePassword(String password) {
        return schedule(mOrderService.updatePassword(Constant.APP_NAME, token(), imei(), FROM, password));
    }

    public Observable<AddressAreaBean> findCurrentAreas(FindAreaBean findAreaBean) {
        return schedule(mOrderService.findCurrentAreas(Constant.APP_NAME, token(), imei(), findAreaBean));
    }

    public Observable<TokenBeen> verifyBarcode(VerifyBarcodeBeen verifyBarcodeBeen) {
        return schedule(mOrderService.verifyBarcode(Constant.APP_NAME, token(), imei(), verifyBarcodeBeen));
    }

    public Observable<BaseBeen<List<AgentBeen>>> findMember(RequestAgent requestAgent) {
        // Carries only the app name and token besides the body. The typed BaseBeen wraps the list
        // of AgentBeen results.
        return schedule(mOrderService.findMember(Constant.APP_NAME, token(), requestAgent));
    }

    public Observable<BaseBeen> exchangeMember(Long memberId) {
        // memberId is a boxed Long passed straight to the service along with the app name and
        // token.
        return schedule(mOrderService.exchangeMember(Constant.APP_NAME, token(), memberId));
    }

    public Observable<TokenBeen> cancelOrder(String createSn) {
        return schedule(mOrderService.cancelOrder(Constant.APP_NAME, token(), imei(), FROM, createSn));
    }
}
