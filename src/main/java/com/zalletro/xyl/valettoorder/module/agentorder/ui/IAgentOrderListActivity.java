/*
 * Shows the user's order list as a web page, copying cookies from the persistent store into the
 * WebView before loading. Taps on an order-detail link open IAgentOrderInforActivity instead of
 * loading in place, and a request for the login page starts the re-login flow. The screen
 * subscribes to the "isCancelOrder" RxBus event in initView, reloads the page when an order is
 * cancelled, and unsubscribes in onDestroy. The title's right-hand button opens the order search
 * screen.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.PersistentCookieStore;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.WebViewCookieUtils;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import rx.Observable;
import rx.functions.Action1;

/**
 * 我的订单
 */

@ActivityFragmentInject(
        contentViewId = R.layout.activity_web_agent
)
public class IAgentOrderListActivity extends BaseActivity {

    private MyProgressWebView wvContent;

    private TextView mTvTitleRight;

    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    /**
     * The cancel-event observable is kept so onDestroy can unregister the same instance it
     * registered.
     */
    private Observable<Boolean> isCancelOrderObservable;

    @Override
    protected void initView() {
        tvTitle.setText("个人订单");

        mTvTitleRight=(TextView) findViewById(R.id.tv_right_search);
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setOnClickListener(this);

        wvContent=(MyProgressWebView) findViewById(R.id.webview_content);
        // Cookies are read for the same URL that is loaded next, so the list page is requested
        // with the stored session.
        HttpUrl url= HttpUrl.parse("http://www.shop-portal.example/mall/agent/order/app_person_order_list.jhtml");
        //获取已经保存好的cookie
        List<Cookie> cookies = cookieStore.get(url);
        WebViewCookieUtils.synCookies(this,cookies);

        wvContent.loadUrl("http://www.shop-portal.example/mall/agent/order/app_person_order_list.jhtml");

        wvContent.setWebViewClient(new MyWebViewClient());
        // Registered here and unregistered in onDestroy; the reload runs each time the detail
        // screen posts a successful cancel.
        isCancelOrderObservable= RxBus.get().register("isCancelOrder", Boolean.class);
        isCancelOrderObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                wvContent.reload();//重新加载界面
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("isCancelOrder", isCancelOrderObservable);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_search:
                startActivity(new Intent(this,IAgentOrderSearchActivity.class));
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Detail links return true, so the WebView stays on the list while the detail screen
            // opens with the link and preMark 1. All other links return false and load in place,
            // including the login page after re-login has started.
            boolean isIntercept = false;
            if (url.contains("http://www.shop-portal.example/mall/agent/order/appOrderView.jhtml")){
                Intent intent=new Intent(IAgentOrderListActivity.this,IAgentOrderInforActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("preMark",1);
                startActivity(intent);
                isIntercept=true;
            }else {
                if (url.contains("http://www.shop-portal.example/mall/agent/login.jhtml")){
                    IAgainLoginUtil.againLogin(IAgentOrderListActivity.this);
                }
            }
            return isIntercept;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("http://www.shop-portal.example/mall/agent/login.jhtml")){
                IAgainLoginUtil.againLogin(IAgentOrderListActivity.this);
            }
            KLog.v(url);
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode==500){ //如果此链接不可用,返回到主页
                showMainActivity();
            }
        }
    }


    /**
     * Once an instance is added to a WebView as a JavaScript interface, page scripts can call get,
     * which shows a toast.
     */
    public class OrderList{
        @JavascriptInterface
        public void get(){
            toast("....");
        }
    }
}
