/*
 * Shows the supplier list page in a WebView and opens each chosen supplier's fast-order page in a
 * new IWebDealerActivity. The member id and shop name received from the caller are kept and
 * forwarded with every supplier opened, so the two activities pass them back and forth. Cookies
 * for the list address are copied into the WebView before it loads. Login-page URLs go to
 * IAgainLoginUtil, and any other link loads in the same WebView.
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
import com.zalletro.xyl.valettoorder.utils.WebViewCookieUtils;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * @description 代理商供应商列表H5页面
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class IWebDealerListActivity extends BaseActivity {
    private MyProgressWebView wvContent;
    private Long memberId;
    private String shopName;
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());

    @Override
    protected void initView() {
        // A missing memberId extra becomes 0. shopName may be null, and IWebDealerActivity then
        // shows its fallback title.
        memberId = getIntent().getLongExtra("memberId", 0L);
        shopName = getIntent().getStringExtra("shopName");
        tvTitle.setText("供应商");

        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);

        HttpUrl url = HttpUrl.parse("http://www.shop.example/ecom/agent/app/dealerHomePage/list.jhtml");
        List<Cookie> cookies = cookieStore.get(url);
        //同一域名请求时同步cookie
        WebViewCookieUtils.synCookies(this, cookies);
        wvContent.loadUrl("http://www.shop.example/ecom/agent/app/dealerHomePage/list.jhtml");
        wvContent.setWebViewClient(new MyWebViewClient());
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
            // The clicked URL itself, query included, becomes dealerUrl, so each supplier opens in
            // its own IWebDealerActivity on top of this list.
            if (url.contains("http://www.shop.example/ecom/agent/app/fast_order/app_product_list.jhtml")) {//供应商详情页
                //跳转供应商详情页
                Intent intent = new Intent(IWebDealerListActivity.this, IWebDealerActivity.class);
                intent.putExtra("dealerUrl", url);
                intent.putExtra("memberId", memberId);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
                isOverriding = true;
            } else if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {//登录超时
                // isOverriding stays false here, so the WebView itself then loads the login page.
                IAgainLoginUtil.againLogin(IWebDealerListActivity.this);
            } else {
                // Other links replace the current page in this WebView. Returning true keeps the
                // WebView from also starting its own load of the same URL.
                view.loadUrl(url);
                isOverriding = true;
            }
            return isOverriding;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs for every request the WebView makes, so login detection here also covers loads
            // that skip shouldOverrideUrlLoading.
            if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IWebDealerListActivity.this);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == 500) {
                showMainActivity();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
