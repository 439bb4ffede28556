/*
 * Displays the customer order list page in a WebView and hands each tapped order to
 * IAgentOrderInforActivity. Before loading, initView copies into the WebView the stored cookies
 * found for the fast-order product list address on the same host. An RxBus subscription on
 * isCancelOrder reloads the list after a cancellation, and onDestroy unregisters it. Login-page
 * URLs go to IAgainLoginUtil. All other links load in place, because the client returns false for
 * them.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
 * 订单管理下的会员菜单
 * 客户订单
 *
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class IMemberOrderActivity extends BaseActivity{
    /**
     * Persistent cookie store that is read only once, in initView.
     */
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    private MyProgressWebView wvContent;
    /**
     * 注册一个订阅者
     */
    private Observable<Boolean> isCancelOrderObservable;
    @Override
    protected void initView() {
        tvTitle.setText("客户订单");
        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);
        HttpUrl url = HttpUrl.parse("http://www.shop.example/ecom/agent/app/fast_order/app_product_list.jhtml");
        // The lookup address is the fast-order product list on the same host. The sync must come
        // before loadUrl so the first request for the list carries the session.
        List<Cookie> cookies = cookieStore.get(url);
        WebViewCookieUtils.synCookies(this, cookies);
        wvContent.loadUrl("http://www.shop.example/ecom/agent/order/app_member_order_list.jhtml");
        wvContent.setWebViewClient(new MyWebViewClient());

        // Any emitted value, true or false, reloads whatever page is currently shown.
        this.isCancelOrderObservable = RxBus.get().register("isCancelOrder", Boolean.class);
        isCancelOrderObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isCancelOrder) {
                wvContent.reload();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the observable registered under the same tag in initView.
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

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False lets the WebView load the URL itself. That happens for the login page after
            // IAgainLoginUtil runs, and for every unmatched link.
            boolean isOverriding = false;
            if (url.contains("http://www.shop.example/ecom/agent/order/appOrderView.jhtml")) {
                Intent intent = new Intent(IMemberOrderActivity.this, IAgentOrderInforActivity.class);
                intent.putExtra("url", url);
                // preMark 2 marks the customer order list as the caller; the search results screen
                // sends 1.
                intent.putExtra("preMark", 2);
                startActivity(intent);
                isOverriding = true;
            } else if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IMemberOrderActivity.this);
            }
            return isOverriding;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == 500) {
                showMainActivity();
            }
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Also catches login-page requests that never reach shouldOverrideUrlLoading, such as
            // sub-resource loads, so one navigation can reach IAgainLoginUtil from both callbacks.
            if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IMemberOrderActivity.this);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }
}
