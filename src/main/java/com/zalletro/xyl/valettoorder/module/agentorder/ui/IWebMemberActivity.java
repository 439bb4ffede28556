/*
 * Shows one web page of the order flow in a WebView. Before loading, it copies the cookies that
 * PersistentCookieStore holds for that address into the WebView, so the page opens in the app's
 * logged-in session. A nested WebViewClient then steers navigation. Reaching the product list
 * address posts true under "isSubmitOrder" on RxBus and closes the screen. Pseudo-URLs carrying an
 * app_param value show or hide the title bar, and the login page triggers
 * IAgainLoginUtil.againLogin. WebAgentActivity opens this screen and subscribes to that RxBus key
 * so it can reload its own page.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.response.TypeBeen;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.JsonParseUtil;
import com.zalletro.xyl.valettoorder.utils.PersistentCookieStore;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.WebViewCookieUtils;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class IWebMemberActivity extends BaseActivity {

    private MyProgressWebView wvContent;
    /**
     * Built from the application context rather than this activity, so the store is never handed
     * the activity itself.
     */
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    private TypeBeen typeBeen = new TypeBeen();
    /**
     * Shared by every navigation callback to turn decoded app_param JSON into TypeBeen.
     */
    public ObjectMapper mapper = new ObjectMapper();
    private String dealerUrl;
    private LinearLayout llTitleBar;

    @Override
    protected void initView() {
        tvTitle.setText("确认订单");
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);
        final HttpUrl httpUrl = HttpUrl.parse("http://www.order-portal.example/shop-ecom/agent/order/app_order_info.jhtml");
        // Cookies are read for the very address that loadUrl opens below and synced before that
        // call, so the first page request already carries them.
        List<Cookie> cookies = cookieStore.get(httpUrl);
        WebViewCookieUtils.synCookies(this, cookies);
        wvContent.loadUrl("http://www.order-portal.example/shop-ecom/agent/order/app_order_info.jhtml");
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

    /**
     * Each overridden navigation either is consumed here and returns true, or falls through to
     * return false so the WebView loads the address itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Reset to true on every overridden navigation, so only a BACK_GONE message in the
            // same call leaves it false.
            isShowBack = true;
            //提交订单后通知 WebAgentActivity 刷新并关闭本页
            if (url.contains("http://www.order-portal.example/shop-ecom/agent/app/fast_order/app_product_list.jhtml")) {
                // WebAgentActivity listens on this key and reloads its page when it gets true;
                // finishing right after returns the user to it.
                RxBus.get().post("isSubmitOrder", true);
                finish();
                return true;
            } else if (url.contains("http://skip/?app_param")) {
                // The app_param query value is Base64 text. Decoded with the platform default
                // charset, it gives the JSON read below.
                Map<String, String> paramUrl = JsonParseUtil.getUrlPramNameAndValue(url);
                String type = new String(Base64.decode(paramUrl.get("app_param"), Base64.DEFAULT));
                try {
                    // If Jackson cannot parse the text, the IOException is only printed, the title
                    // bar keeps its state, and true is still returned. The WebView therefore never
                    // tries to load the pseudo-URL.
                    typeBeen = mapper.readValue(type, TypeBeen.class);
                    // A type equal to neither constant changes nothing.
                    if (typeBeen.getType() == Constant.BACK_VISIBLE) {//显示标题
                        llTitleBar.setVisibility(View.VISIBLE);
                    } else if (typeBeen.getType() == Constant.BACK_GONE) {//不显示标题
                        llTitleBar.setVisibility(View.GONE);
                        isShowBack = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://www.order-portal.example/shop-ecom/agent/login.jhtml")) {
                // After re-login is started, control falls through to the log line and returns
                // false, so the WebView still loads the login page itself.
                IAgainLoginUtil.againLogin(IWebMemberActivity.this);
            }
            KLog.v("lainjie-->" + url);
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This runs for every resource the WebView requests, not only top-level navigations,
            // so login pages fetched without a navigation callback also trigger re-login.
            // Returning the superclass result lets the WebView fetch the resource as usual.
            if (url.contains("http://www.order-portal.example/shop-ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IWebMemberActivity.this);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the exact code 500 leads to showMainActivity; any other error gets just the
            // default handling from super.
            if (errorCode == 500)
                showMainActivity();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
