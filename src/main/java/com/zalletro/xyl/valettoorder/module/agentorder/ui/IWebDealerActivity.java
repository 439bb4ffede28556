/*
 * Shows a supplier's fast-order page and routes its links. The page address arrives in the
 * dealerUrl extra, together with a member id and shop name. The order-success page opens
 * IWebMemberActivity, and the supplier home list opens IWebDealerListActivity carrying the same
 * member id and shop name. The login page triggers IAgainLoginUtil. Two header buttons jump to the
 * agent and member order screens. An RxBus subscription on isSubmitOrder reloads the page only
 * when true arrives, and onDestroy unregisters it.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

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
 * @description 代理商供应商H5页面
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class IWebDealerActivity extends BaseActivity {
    /**
     * Taken from the starting intent; it is parsed for the cookie lookup and loaded as is.
     */
    private String dealerUrl;
    private MyProgressWebView wvContent;
    private TextView ivRight;
    private TextView ivAlignRight;
    /**
     * memberId and shopName come from the caller and are passed unchanged to the supplier list, so
     * the next supplier page receives them back.
     */
    private Long memberId;
    private String shopName;
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    /**
     * 注册一个订阅者
     */
    private Observable<Boolean> createOrderObservable;

    @Override
    protected void initView() {
        memberId = getIntent().getLongExtra("memberId", 0L);
        shopName = getIntent().getStringExtra("shopName");
        dealerUrl = getIntent().getStringExtra("dealerUrl");
        // Falls back to a fixed title when the caller passed no shop name.
        tvTitle.setText(shopName == null ? "新商盟" : shopName);

        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);
        ivRight = (TextView) findViewById(R.id.iv_right_content);
        ivAlignRight = (TextView) findViewById(R.id.iv_align_content);
        ivRight.setVisibility(View.VISIBLE);
        ivAlignRight.setVisibility(View.VISIBLE);
        // Both buttons report to this activity's onClick, which tells them apart by view id.
        ivRight.setOnClickListener(this);
        ivAlignRight.setOnClickListener(this);
        // The cookie lookup uses the supplier page address itself, so dealerUrl has to be an http
        // or https URL for HttpUrl.parse to yield a value.
        HttpUrl url = HttpUrl.parse(dealerUrl);
        List<Cookie> cookies = cookieStore.get(url);
        //同一域名请求时同步cookie
        WebViewCookieUtils.synCookies(this, cookies);
        wvContent.loadUrl(dealerUrl);
        wvContent.setWebViewClient(new MyWebViewClient());

        this.createOrderObservable = RxBus.get().register("isSubmitOrder", Boolean.class);
        createOrderObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isSubmitOrder) {
                // Only true reloads; false leaves the page as it is.
                if (isSubmitOrder) {
                    wvContent.reload();
                }
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_align_content:
                //跳转订单管理代理商
                startActivity(new Intent(this, IAgentOrderActivity.class));
                finish();
                break;
            case R.id.iv_right_content:
                //跳转订单管理会员
                startActivity(new Intent(this, IMemberOrderActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister("isSubmitOrder", createOrderObservable);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverriding = false;
            if (url.contains("http://www.shop.example/ecom/agent/order/app_order_info.jhtml")) {//提交订单成功页面
                //跳转成功页：提交订单成功
                Intent createOrder = new Intent(IWebDealerActivity.this, IWebMemberActivity.class);
                startActivity(createOrder);
                isOverriding = true;
            } else if (url.contains("http://www.shop.example/ecom/agent/app/dealerHomePage/list.jhtml")) {//供应商首页
                //跳转供应商列表页
                Intent intent = new Intent(IWebDealerActivity.this, IWebDealerListActivity.class);
                // memberId and shopName travel on to the list, so a supplier chosen there reopens
                // this activity with the same values.
                intent.putExtra("memberId", memberId);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
                isOverriding = true;
            } else if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {//登录超时
                // isOverriding stays false, so after the re-login call the WebView still navigates
                // to the login page.
                IAgainLoginUtil.againLogin(IWebDealerActivity.this);
            } else {
                // Every other link is loaded in this same WebView, once: the method returns true
                // for it.
                view.loadUrl(url);
                isOverriding = true;
            }

            return isOverriding;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Checks every request, including those that bypass shouldOverrideUrlLoading, so a
            // single login redirect can reach IAgainLoginUtil twice.
            if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IWebDealerActivity.this);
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
