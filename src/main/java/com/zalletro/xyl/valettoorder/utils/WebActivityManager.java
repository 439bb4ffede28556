/*
 * Drives a MyProgressWebView for the agent order pages and turns certain URLs into native screens.
 * The constructor copies saved OkHttp cookies into the WebView cookie store, loads the given URL
 * and installs MyWebViewClient. For search URLs the client opens the search result activity. From
 * skip URLs it decodes a Base64 JSON app_param to open the order activity, and a request for the
 * login page starts a forced relogin. The Context passed in must be an Activity, since the client
 * casts it to start activities.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.been.response.TypeBeen;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderActivity;
import com.zalletro.xyl.valettoorder.module.agentorder.ui.IAgentOrderSearchResultActivity;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 自定义调用管理，作为webview管理
 */

@SuppressWarnings("deprecation")
public class WebActivityManager {

    private String url;
    private Context context;
    private MyProgressWebView myProgressWebView;
    /**
     * Persistent OkHttp cookie jar; its cookies for the site are copied into the WebView at
     * construction.
     */
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    private TypeBeen typeBeen = new TypeBeen();
    public ObjectMapper mapper = new ObjectMapper();

    public void setUrl(String url) {
        this.url = url;
    }

    public WebActivityManager(Context mContext, String mUrl, MyProgressWebView mWebView) {
        context = mContext;
        this.url = url;
        this.myProgressWebView = mWebView;
        // Cookies are read for the order search page's address and synced before loadUrl, so the
        // first page request carries the stored session.
        HttpUrl url = HttpUrl.parse("http://www.valet-shop.example/shop-ecom/agent/order/app_order_search_page.jhtml");
        List<Cookie> cookies = cookieStore.get(url);
        WebViewCookieUtils.synCookies(mContext, cookies);
        myProgressWebView.loadUrl(mUrl);
        myProgressWebView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * 具体的点击actionwebviewclient
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverriding;
            // Matched with contains, so the search URL with any query string opens the native
            // result screen with request code 2 instead of loading.
            if (url.contains("http://www.valet-shop.example/shop-ecom/agent/order/app_order_search.jhtml")) {
                Intent intent = new Intent(context, IAgentOrderSearchResultActivity.class);
                intent.putExtra("url", url);
                ((Activity) context).startActivityForResult(intent, 2);
                isOverriding = true;
            } else if (url.contains("http://skip/?app_param")) {
                Map<String, String> stringMap = JsonParseUtil.getUrlPramNameAndValue(url);
                // app_param is Base64 text holding JSON that Jackson maps to TypeBeen; only type
                // MSG_SIX leads to a screen, with request code 0.
                String apps = new String(Base64.decode(stringMap.get("app_param"), Base64.DEFAULT));
                try {
                    typeBeen = mapper.readValue(apps, TypeBeen.class);
                    if (typeBeen.getType() == Constant.MSG_SIX) {
                        Intent intent = new Intent(context, IAgentOrderActivity.class);
                        intent.putExtra("flag", typeBeen.getType());
                        ((Activity) context).startActivityForResult(intent,0);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Skip URLs are consumed even when decoding fails or the type matches nothing, so
                // the WebView never tries to load them.
                isOverriding = true;
            } else {
                // All other URLs load normally in the WebView.
                isOverriding = false;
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
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("http://www.valet-shop.example/shop-ecom/agent/login.jhtml")) {
                // 此回调不在主线程，需切回主线程弹出提示并跳转
                final Activity activity = (Activity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        IAgainLoginUtil.againLogin(activity);
                    }
                });
            }
            // The request itself goes through default handling; only the relogin side effect is
            // added.
            return super.shouldInterceptRequest(view, url);
        }
    }


}
