/*
 * Hosts an agent's order-search page in a WebView and turns some of its links into native screens.
 * initView copies the stored cookies for the search page into the WebView before loading it, so
 * the page opens in the app's session. Result-page links open IAgentOrderSearchResultActivity.
 * Base64 JSON skip links are parsed into a TypeBeen and may open IAgentOrderActivity. When that
 * screen returns under request code 0, onActivityResult pushes the chosen member id and shop name
 * back into the page through setUserInfo.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.response.TypeBeen;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.JsonParseUtil;
import com.zalletro.xyl.valettoorder.utils.PersistentCookieStore;
import com.zalletro.xyl.valettoorder.utils.WebViewCookieUtils;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 代理订单查询
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class IAgentOrderSearchActivity extends BaseActivity {
    private MyProgressWebView wvContent;
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    /**
     * Holds the last TypeBeen parsed from a skip link; each successful parse replaces it.
     */
    private TypeBeen typeBeen = new TypeBeen();
    //用于解析JSON
    public ObjectMapper mapper = new ObjectMapper();
    /**
     * memberId and shopName are set only in onActivityResult and are then handed to the page.
     */
    private Long memberId;
    private String shopName;
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        tvTitle.setText("个人订单查询");
        tvTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvRightOperate.setText("搜索");
        tvRightOperate.setVisibility(View.VISIBLE);

        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);
        HttpUrl url = HttpUrl.parse("http://www.shop.example/ecom/agent/order/app_order_search_page.jhtml");
        // The cookies are looked up for the same address that is loaded below, and the sync must
        // stay before loadUrl so the first request carries them.
        List<Cookie> cookies = cookieStore.get(url);
        //同一域名请求时同步cookie
        WebViewCookieUtils.synCookies(this, cookies);
        //支持js的弹窗按钮
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.loadUrl("http://www.shop.example/ecom/agent/order/app_order_search_page.jhtml");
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
     * 点击搜索，调用页面的搜索方法
     */
    public void next(View view) {
        // Runs the page's global search() in the current document; a javascript: URL executes
        // script without replacing the page.
        wvContent.loadUrl("javascript: search()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled, the code used when a skip link opens
        // IAgentOrderActivity. Result code 0 is the value of Activity.RESULT_CANCELED, and a
        // result without a data Intent is ignored.
        if (0 == requestCode && 0 == resultCode && null != data) {
            this.memberId = data.getLongExtra("memberId", 0L);
            this.shopName = data.getStringExtra("shopName");
            //转义店名，避免破坏js字符串
            String safeShopName = this.shopName == null ? null
                    : this.shopName.replace("\\", "\\\\").replace("'", "\\'");
            // Example: memberId 12 and shop name O'Hara give setUserInfo('12','O\'Hara'). A null
            // name is concatenated as the text null, giving setUserInfo('12','null').
            wvContent.loadUrl("javascript: setUserInfo('" + this.memberId + "','" + safeShopName + "')");

        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Starts false so that unmatched links, the login page included, are loaded by the
            // WebView itself.
            boolean isOverriding = false;
            // Both search forms open a separate screen that loads the full clicked URL, query
            // string included.
            if (url.contains("http://www.shop.example/ecom/agent/order/app_order_keyword_search.jhtml")
                    || url.contains("http://www.shop.example/ecom/agent/order/app_order_search.jhtml")) {
                Intent intent = new Intent(IAgentOrderSearchActivity.this, IAgentOrderSearchResultActivity.class);
                intent.putExtra("url", url);
                startActivityForResult(intent, 2);
                isOverriding = true;
            } else if (url.contains("http://skip/?app_param")) {
                Map<String, String> map = JsonParseUtil.getUrlPramNameAndValue(url);
                // The bytes become a String in the platform default charset.
                String apps = new String(Base64.decode(map.get("app_param"), Base64.DEFAULT));
                try {
                    // Only a type equal to Constant.MSG_SIX opens a screen; other types are
                    // consumed without any visible effect.
                    typeBeen = mapper.readValue(apps, TypeBeen.class);
                    if (typeBeen.getType() == Constant.MSG_SIX) {
                        Intent intent = new Intent(IAgentOrderSearchActivity.this, IAgentOrderActivity.class);
                        intent.putExtra("flag", typeBeen.getType());
                        startActivityForResult(intent, 0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Set outside the try, so the skip link is consumed even when parsing throws an
                // IOException.
                isOverriding = true;
            } else if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IAgentOrderSearchActivity.this);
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
            //Return to the main page on server error
            if (errorCode == 500) {
            	 showMainActivity();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Sees every resource request, not only top-level navigations, so login detection here
            // also covers requests that never reach shouldOverrideUrlLoading.
            if (url.contains("http://www.shop.example/ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(IAgentOrderSearchActivity.this);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }
}
