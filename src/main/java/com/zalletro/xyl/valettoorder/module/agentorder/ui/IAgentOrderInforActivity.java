/*
 * Shows one order's details in a WebView and lets the user cancel it. The "url" extra carries an
 * app_param query value, which is Base64-decoded and read as JSON into OrderInforBeen. That gives
 * the order sn, the page path to load and whether the order can be cancelled. Saved cookies for
 * the URL are copied into the WebView first, so the page loads with the session. Cancelling goes
 * from next through a confirmation dialog to the presenter, and cancelSucc posts "isCancelOrder"
 * on RxBus before closing the screen.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.socks.library.KLog;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.response.OrderInforBeen;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IOrderCancelPresenter;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IOrderCancelPresenterImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IAgentView;
import com.zalletro.xyl.valettoorder.utils.ClickUtils;
import com.zalletro.xyl.valettoorder.utils.IAgainLoginUtil;
import com.zalletro.xyl.valettoorder.utils.JsonParseUtil;
import com.zalletro.xyl.valettoorder.utils.PersistentCookieStore;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.WebViewCookieUtils;
import com.zalletro.xyl.valettoorder.widget.MyProgressWebView;

import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 代运营商订单详情
 *
 */
@ActivityFragmentInject(
        contentViewId = R.layout.activity_web_agent
)
public class IAgentOrderInforActivity extends BaseActivity<IOrderCancelPresenter> implements IAgentView{

    private MyProgressWebView wvContent;
    private ProgressBar pbLoading;
    /**
     * Query parameter names and values parsed from the incoming URL; only app_param is read.
     */
    private Map<String, String> stringMap;

    private URL mUrl;
    private String mUrlStr;
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(App.getContext());
    public ObjectMapper mapper = new ObjectMapper();
    private OrderInforBeen orderInforBeen=new OrderInforBeen();
    /**
     * Order sn from the decoded parameters; it stays null if parsing fails, and cancelOrder is
     * sent with whatever value it holds.
     */
    private String mSn;

    private View dialogView;
    private AlertDialog updateDialog;

    @Override
    protected void initView() {
        tvTitle.setText("订单详情");
        mUrlStr = getIntent().getStringExtra("url");
        preMark=getIntent().getIntExtra("preMark",0);

        wvContent= (MyProgressWebView) findViewById(R.id.webview_content);
        pbLoading= (ProgressBar) findViewById(R.id.pbar_loading);

        // Cookies must be synced before loadUrl below, or the first page request would go out
        // without the stored session.
        HttpUrl url=HttpUrl.parse(mUrlStr);
        //获取已经保存好的cookie
        List<Cookie> cookies = cookieStore.get(url);
        WebViewCookieUtils.synCookies(this,cookies);

        // A failure in parsing or decoding lands in the catch, which only logs. The page is then
        // not loaded and the cancel button stays hidden, because both are set only after parsing
        // succeeds.
        try {
            mUrl =new URL(mUrlStr);
            stringMap = JsonParseUtil.getUrlPramNameAndValue(mUrlStr);

            //解析返回的app_param
            String apps = new String(Base64.decode(stringMap.get("app_param"), Base64.DEFAULT));
            orderInforBeen=mapper.readValue(apps,OrderInforBeen.class);
            mSn=orderInforBeen.getSn();
            // The page address is a fixed host followed by the path from the decoded parameters.
            wvContent.loadUrl("http://www.shop-portal.example"+orderInforBeen.getUrl());
            WebSettings webSettings = wvContent.getSettings();
            webSettings.setJavaScriptEnabled(true);

            wvContent.setWebViewClient(new MyWebViewClient());
            // The cancel button in the title bar is shown only when the order allows cancelling.
            if (orderInforBeen.getCancelEnable()){
                tvRightOperate.setText("取消订单");
                tvRightOperate.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            KLog.e(e);
        }

        // The presenter is created after the try block, so it exists even when parsing fails.
        mPresenter=new IOrderCancelPresenterImpl(this);
    }

    @Override
    public void initAgent(boolean flag) {

    }

    @Override
    public void cancelSucc(TokenBeen tokenBeen) {
        pbLoading.setVisibility(View.GONE);
        // Code 1 means success: the RxBus post lets the order list reload before this screen
        // closes. Otherwise the server message is shown, or a default text when the message is
        // null.
        if (tokenBeen.code==1){
            RxBus.get().post("isCancelOrder",true);
            toast("订单取消成功");
            finish();
        }else{
            toast(tokenBeen.msg==null?"取消订单失败":tokenBeen.msg);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Handles the two dialog buttons. Confirm shows progress, asks the presenter to cancel mSn and
     * closes the dialog; the other button only closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_ok :
                pbLoading.setVisibility(View.VISIBLE);
                mPresenter.cancelOrder(mSn);
                updateDialog.dismiss();
                break;
            case R.id.bt_cancel :
                updateDialog.dismiss();
                break;
        }
    }

    /**
     * Fast double taps are ignored, so only one confirmation dialog opens.
     */
    public void next(View view){
        if (!ClickUtils.isFastDoubleClick()){
            showCancelDialog();
        }
    }


    /**
     * 确认是否取消订单的对话框
     */
    private void showCancelDialog(){

        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_call,null);
        Button btOk = (Button) dialogView.findViewById(R.id.bt_ok);
        Button btCancel = (Button) dialogView.findViewById(R.id.bt_cancel);
        TextView tvDialogTitle= (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText("是否确定取消订单");
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);

        // The dialog cannot be closed by back or by a touch outside, so only its two buttons
        // dismiss it. A new dialog is built on each call and kept in updateDialog for onClick.
        updateDialog = new AlertDialog.Builder(this).create();
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setView(dialogView);
        Window window = updateDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Moves the dialog 150 pixels up from its default position.
        lp.y = -150;
        window.setAttributes(lp);
        updateDialog.show();
    }

    private class MyWebViewClient extends WebViewClient{

        /**
         * Every navigation loads in this same WebView and is reported as handled; a request for
         * the login page also starts the re-login flow.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  //表明webview要加载这个url
            if (url.contains("http://www.shop-portal.example/mall/agent/login.jhtml")){
                IAgainLoginUtil.againLogin(IAgentOrderInforActivity.this);
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("http://www.shop-portal.example/mall/agent/login.jhtml")){
                IAgainLoginUtil.againLogin(IAgentOrderInforActivity.this);
            }

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode==500){ //如果此链接不可用,返回到主页
                showMainActivity();
            }
        }
    }
}
