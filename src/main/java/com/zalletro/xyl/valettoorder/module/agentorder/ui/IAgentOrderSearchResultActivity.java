/*
 * Shows an agent order search result page, whose address the caller hands over in the url extra,
 * and opens tapped order details in a native screen. While the activity is alive it listens on the
 * RxBus tag isCancelOrder and reloads the page on each event, so a cancellation made elsewhere
 * shows up in the list. onDestroy drops that registration. Login-page URLs are passed to
 * IAgainLoginUtil from both client callbacks.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import rx.Observable;
import rx.functions.Action1;

/**
 * 代理商订单搜索结果
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class IAgentOrderSearchResultActivity extends BaseActivity {
    private MyProgressWebView wvContent;
    /**
     * 注册一个订阅者
     */
    private Observable<Boolean> isCancelOrderObservable;
    @Override
    protected void initView() {
        tvTitle.setText("个人订单查询");

        // getExtras() must be non-null, so this activity expects to be started with the url extra,
        // as IAgentOrderSearchActivity does.
        String url = getIntent().getExtras().getString("url");
        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);
        wvContent.setWebViewClient(new MyWebViewClient());
        wvContent.loadUrl(url);

        // The callback reloads for both true and false values.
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
        // Uses the same tag and the same observable instance that initView registered.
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
            boolean isOverriding = false;
            if (url.contains("http://www.shop.example/ecom/agent/order/appOrderView.jhtml")) {
                Intent intent = new Intent(IAgentOrderSearchResultActivity.this, IAgentOrderInforActivity.class);
                intent.putExtra("url", url);
                // preMark is 1 here and 2 in IMemberOrderActivity, so the detail screen is told
                // which list opened it.
                intent.putExtra("preMark",1);
                startActivity(intent);
                // The link is consumed so the detail URL is not also loaded in this WebView, and
                // the result list stays beneath the detail screen.
                isOverriding = true;
            } else if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IAgentOrderSearchResultActivity.this);
            }
            // False, for the login page and every unmatched link, lets the WebView load the URL
            // itself.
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
            //Return to the main page on server error
            if (errorCode == 500) {
                showMainActivity();
            }
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IAgentOrderSearchResultActivity.this);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }
}
