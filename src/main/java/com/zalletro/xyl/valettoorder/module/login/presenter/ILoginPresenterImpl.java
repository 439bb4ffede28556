/*
 * Presents login by passing itself to ILoginInteractorImpl as the request callback, so network
 * events come back into its own overrides. beforeRequest shows progress, and each result override
 * here hides it. loginSucess turns a code-1 response into a UserBeen for the view, while other
 * codes or parse failures end in a toast.
 */
package com.zalletro.xyl.valettoorder.module.login.presenter;

import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.base.BasePresenterImpl;
import com.zalletro.xyl.valettoorder.been.response.BaseBeen;
import com.zalletro.xyl.valettoorder.been.response.UserBeen;
import com.zalletro.xyl.valettoorder.module.login.model.ILoginInteractor;
import com.zalletro.xyl.valettoorder.module.login.model.ILoginInteractorImpl;
import com.zalletro.xyl.valettoorder.module.login.view.ILoginView;
import com.zalletro.xyl.valettoorder.utils.JsonParseUtil;

import java.util.Map;

public class ILoginPresenterImpl extends BasePresenterImpl<ILoginView, BaseBeen> implements ILoginPresenter {

    private ILoginInteractor<BaseBeen> loginInteractor;
    private String mUsername;
    private String mPassword;

    public ILoginPresenterImpl(ILoginView view, String username, String password) {
        super(view);
        mUsername = username;
        mPassword = password;
        loginInteractor = new ILoginInteractorImpl();
    }

    public ILoginPresenterImpl(ILoginView view) {
        super(view);
        loginInteractor = new ILoginInteractorImpl();
    }

    @Override
    public void beforeRequest() {
        mView.showProgress();
    }

    @Override
    public void requestError(String msg) {
        mView.hideProgress();
        toast(msg == null ? "登录出错" : msg);
    }

    @Override
    public void onLogin(String username, String password) {
        // Assigning mSubscription replaces any earlier value, so only the latest request's
        // subscription is held.
        mSubscription = loginInteractor.requestLogin(this, username, password);
    }

    @Override
    public void checkDevice(String gps, String uid, String imei, String ma, String mo) {
        mSubscription = loginInteractor.requestCheckDevice(this, gps, uid, imei, ma, mo);
    }

    @Override
    public void requestSuccess(BaseBeen data) {
        mView.hideProgress();
    }

    @Override
    public void loginSucess(BaseBeen data) {
        mView.hideProgress();
        UserBeen mUserBeen = new UserBeen();
        // A null response only hides progress; nothing is shown to the user or passed to the view.
        if (data != null) {
            try {
                if (data.code == 1) {
                    // data.object must be a Map, or the cast throws ClassCastException, which the
                    // catch below turns into a failure toast.
                    mUserBeen = (UserBeen) JsonParseUtil.mapToObject((Map) data.object, UserBeen.class);
                    KLog.v("--->" + data.object.toString());
                    mView.initAccount(mUserBeen);
                } else {
                    // Any code other than 1, for example 0, toasts the server message or a
                    // fallback and calls autoLogin with null, which IMainMainFragment answers by
                    // reloading its stored profile.
                    toast(data.msg != null ? data.msg : "登录失败");
                    mView.autoLogin(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                KLog.e("Login接口解析报错");
                toast("登录失败");
            }
        }
    }
}
