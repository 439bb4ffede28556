/*
 * Hosts an agent's web shop in a WebView. It clears WebView session cookies, copies stored cookies
 * for the product list address, and builds IAgentPresenterImpl with the memberId extra. The
 * presenter's answer arrives through the IAgentView callback initAgent: on success the page loads
 * and MyWebViewClient is installed, on failure the screen closes. Two RxBus subscriptions share
 * state with other screens. "isSubmitOrder" reloads the page after IWebMemberActivity submits an
 * order. "getQRcode" stores a scanned barcode and hands it to the page's setSearchInfo JavaScript
 * function. The page can also pull that barcode back through the "android" JavaScript bridge. Both
 * subscriptions are unregistered in onDestroy under the same keys.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alverio.belial.camera.util.StringUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.response.BussinessBeen;
import com.zalletro.xyl.valettoorder.been.response.QRcodeBeen;
import com.zalletro.xyl.valettoorder.been.response.TypeBeen;
import com.zalletro.xyl.valettoorder.common.Constant;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IAgentPresenter;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IAgentPresenterImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IAgentView;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.JsonParseUtil;
import com.zalletro.xyl.valettoorder.utils.PersistentCookieStore;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.WebViewCookieUtils;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;

@ActivityFragmentInject(contentViewId = R.layout.activity_web_agent)
public class WebAgentActivity extends BaseActivity<IAgentPresenter> implements IAgentView {

    private MyProgressWebView wvContent;
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    /**
     * Read from the launching intent with 0 as the default when the extra is missing. It is passed
     * to the presenter and forwarded to the dealer list screen.
     */
    private Long memberId;
    /**
     * Decides whether back reloads the product list or closes the screen.
     */
    private boolean isOrder;
    private String shopName;
    private boolean isConfirm;
    private LinearLayout llTitleBar;
    private TextView ivRight, ivAlignRight;
    private Observable<Boolean> createOrderObservable;
    private Observable<String> getQRcodeObservable;
    /**
     * The last barcode delivered on "getQRcode"; QRCodeProduct.searchInfo sends it to the page
     * again on request.
     */
    private String barcode;
    private QRcodeBeen qRcodeBeen = new QRcodeBeen();
    private BussinessBeen bussinessBeen = new BussinessBeen();
    public ObjectMapper mapper = new ObjectMapper();
    private String clickUrl;

    @Override
    protected void initView() {
        // Session cookies are cleared before the stored cookies are synced below, so leftovers
        // from an earlier WebView session do not sit beside them.
        CookieManager.getInstance().removeSessionCookie();
        memberId = getIntent().getLongExtra("memberId", 0);
        shopName = getIntent().getStringExtra("shopName");
        // Falls back to the fixed title only when the extra is null; an empty shopName is still
        // shown.
        tvTitle.setText(shopName == null ? "新商盟" : shopName);

        wvContent = (MyProgressWebView) findViewById(R.id.webview_content);
        ivRight = (TextView) findViewById(R.id.iv_right_content);
        ivAlignRight = (TextView) findViewById(R.id.iv_align_content);
        llTitleBar = (LinearLayout) findViewById(R.id.ll_title_bar);

        ivRight.setVisibility(View.VISIBLE);
        ivAlignRight.setVisibility(View.VISIBLE);

        ivRight.setOnClickListener(this);
        ivAlignRight.setOnClickListener(this);

        // The presenter reports back through initAgent, so loading the page waits for that
        // callback.
        mPresenter = new IAgentPresenterImpl(this, memberId);
        final HttpUrl httpUrl = HttpUrl.parse("http://www.order-portal.example/shop-ecom/agent/app/fast_order/app_product_list.jhtml");
        List<Cookie> cookies = cookieStore.get(httpUrl);
        WebViewCookieUtils.synCookies(this, cookies);

        // Each Observable returned here must be handed back to unregister under the same key,
        // which onDestroy does.
        createOrderObservable = RxBus.get().register("isSubmitOrder", Boolean.class);
        getQRcodeObservable = RxBus.get().register("getQRcode", String.class);
        createOrderObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    wvContent.reload();
                    wvContent.invalidate();
                }
            }
        });
        getQRcodeObservable.subscribe(new Action1<String>() {
            @Override
            public void call(String data) {
                barcode = data;
                // Null, empty and whitespace-only data all count as blank and only show the toast.
                // The blank value is still stored in barcode first.
                if (StringUtils.isBlank(data)) {
                    toast("未找到该商品");
                } else {
                    // JSONObject.quote turns the barcode into a quoted, escaped JavaScript string
                    // literal: 6901234 becomes javascript:setSearchInfo("6901234").
                    wvContent.loadUrl("javascript:setSearchInfo(" + JSONObject.quote(barcode) + ")");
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
    public void initAgent(boolean isSuccess) {
        // The client is installed only on success; on failure no page is ever loaded here.
        if (isSuccess) {
            loadHtml();
            wvContent.setWebViewClient(new MyWebViewClient());
        } else {
            finish();
        }
    }

    private void loadHtml() {
        wvContent.loadUrl("http://www.order-portal.example/shop-ecom/agent/app/fast_order/app_product_list.jhtml");
        // Exposes QRCodeProduct to page scripts under the name android, so the page can call
        // android.searchInfo().
        wvContent.addJavascriptInterface(new QRCodeProduct(), "android");
        wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvContent.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished lifts the block, letting the text and
        // layout of the page show first.
        wvContent.getSettings().setBlockNetworkImage(true);
        // From KitKat on, images load automatically from the start; below it, automatic loading is
        // off until onPageFinished switches it on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            wvContent.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_align_content://新订单
                startActivity(new Intent(this, IAgentOrderActivity.class));
                // A new order replaces this screen, while order management is opened on top of it
                // and returns here.
                finish();
                break;
            case R.id.iv_right_content://订单管理
                startActivity(new Intent(this, IMemberOrderActivity.class));
                break;
        }
    }

    @Override
    public void back(View view) {
        chooseBack();
    }

    /**
     * Always returns true, so onKeyDown treats the back key as handled even when the screen
     * closes. With isOrder set, it restores the shop title, clears the flag and reloads the
     * product list. The current Date text is added as a query, so the address differs from earlier
     * loads.
     */
    private boolean chooseBack() {
        if (isOrder) {
            tvTitle.setText(shopName == null ? "新商盟" : shopName);
            isOrder = false;
            wvContent.loadUrl("http://www.order-portal.example/shop-ecom/agent/app/fast_order/app_product_list.jhtml?" + new Date());
            wvContent.setWebViewClient(new MyWebViewClient());
        } else {
            finish();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return chooseBack();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void cancelSucc(TokenBeen tokenBeen) {

    }

    /**
     * Handles navigation in the shop page. Order info and dealer list addresses open native
     * screens, and pseudo-URLs with app_param carry commands. The login page is left for the
     * WebView to load after re-login starts, and every other address is loaded explicitly in this
     * same WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("http://www.order-portal.example/shop-ecom/agent/order/app_order_info.jhtml")) {
                startActivity(new Intent(WebAgentActivity.this, IWebMemberActivity.class));
                // The page is reloaded as the order screen opens, so returning here shows a fresh
                // product list.
                wvContent.reload();
                return true;
            } else if (url.contains("http://www.order-portal.example/shop-ecom/agent/app/dealerHomePage/list.jhtml")) {//代理商主页
                Intent intent = new Intent(WebAgentActivity.this, IWebDealerListActivity.class);
                intent.putExtra("memberId", memberId);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
                return true;
            } else if (url.contains("http://skip/?app_param")) {
                Map<String, String> paramUrl = JsonParseUtil.getUrlPramNameAndValue(url);
                String type = new String(Base64.decode(paramUrl.get("app_param"), Base64.DEFAULT));
                try {
                    // The same decoded JSON is read first as TypeBeen to pick the action, then
                    // read again as BussinessBeen or QRcodeBeen when the action needs more fields.
                    // A parse failure is only printed and still returns true.
                    TypeBeen typeBeen = mapper.readValue(type, TypeBeen.class);
                    if (typeBeen.getType() == Constant.BACK_SELECT_AGENT) {//跳转下单页
                        startActivity(new Intent(WebAgentActivity.this, IAgentOrderActivity.class));
                        finish();
                    } else if (typeBeen.getType() == Constant.BACK_VISIBLE) {//显示标题栏
                        llTitleBar.setVisibility(View.VISIBLE);
                        bussinessBeen = mapper.readValue(type, BussinessBeen.class);
                        // A null title from the page falls back to shopName.
                        tvTitle.setText(bussinessBeen.getTitle() == null ? shopName : bussinessBeen.getTitle());
                    } else if (typeBeen.getType() == Constant.BACK_GONE) {//隐藏标题栏
                        llTitleBar.setVisibility(View.GONE);
                    } else if (typeBeen.getType() == Constant.TYPE_SEVEN) {//商铺二维码
                        qRcodeBeen = mapper.readValue(type, QRcodeBeen.class);
                        Intent intent = new Intent(WebAgentActivity.this, IQRCodeActivity.class);
                        // Only the isSpecialGift flag from the decoded JSON is passed to the QR
                        // code screen.
                        intent.putExtra("isSpecialGift", qRcodeBeen.isSpecialGift());
                        startActivity(intent);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://www.order-portal.example/shop-ecom/agent/login.jhtml")) {
                // The only branch that reaches return false, letting the WebView load the login
                // page itself.
                IAgainLoginUtil.againLogin(WebAgentActivity.this);
            } else {
                // Every other link is loaded explicitly here and consumed, so it stays in this
                // WebView.
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(url);
            // Only whether a cookie string exists is logged, never its value.
            KLog.v("cookieStr--->" + (cookieStr == null ? "none" : "present"));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Lifts the image block set in loadHtml and turns on automatic image loading where it
            // was off, so images arrive after the page has finished.
            wvContent.getSettings().setBlockNetworkImage(false);
            if (!wvContent.getSettings().getLoadsImagesAutomatically())
                wvContent.getSettings().setLoadsImagesAutomatically(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the exact code 500 leads to showMainActivity.
            if (errorCode == 500)
                showMainActivity();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Catches login pages requested without a navigation callback; returning the
            // superclass result keeps the normal fetch.
            if (url.contains("http://www.order-portal.example/shop-ecom/agent/login.jhtml")) {
                IAgainLoginUtil.againLogin(WebAgentActivity.this);
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Bridge object that page scripts call through the name android.
     */
    public class QRCodeProduct {
        @JavascriptInterface
        public void searchInfo() {
            // Bridge methods are not called on the UI thread, so the WebView call is posted with
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends whatever barcode "getQRcode" last delivered, quoted the same way as in
                    // initView.
                    wvContent.loadUrl("javascript:setSearchInfo(" + JSONObject.quote(barcode) + ")");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These calls pair with the register calls in initView, using the same keys and
        // Observables.
        RxBus.get().unregister("isSubmitOrder", createOrderObservable);
        RxBus.get().unregister("getQRcode", getQRcodeObservable);
    }
}
