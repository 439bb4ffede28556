/*
 * Runs the second registration screen, where a business license photo is taken, uploaded, and then
 * the whole registration request is submitted. The request and the saved picture state arrive as
 * intent extras. A crop result is decoded for display and sent to the presenter as Base64, and
 * results come back through showBusLicense, showIDCard and upAllInfor. currentOperate records
 * which picture the next result or callback belongs to, so it has to be set before the camera or
 * uploadPic runs. Leaving through back posts requestBitmap on RxBus under "isbitmap", so
 * subscribers to that tag receive the picture state.
 */
package com.zalletro.xyl.valettoorder.module.register.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alverio.belial.camera.Constants;
import com.alverio.belial.camera.core.CameraManager;
import com.alverio.belial.camera.util.DeviceUtil;
import com.alverio.belial.camera.util.ImageUtils;
import com.alverio.belial.camera.util.StringUtils;
import com.zalletro.xyl.valettoorder.MainActivity;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.app.App;
import com.zalletro.xyl.valettoorder.app.AppManager;
import com.zalletro.xyl.valettoorder.base.BaseActivity;
import com.zalletro.xyl.valettoorder.been.TokenBeen;
import com.zalletro.xyl.valettoorder.been.request.RegisterInforRequest;
import com.zalletro.xyl.valettoorder.been.request.RequestBitmap;
import com.zalletro.xyl.valettoorder.module.register.presenter.ISecondRegisterPresenter;
import com.zalletro.xyl.valettoorder.module.register.presenter.ISecondRegisterPresenterImpl;
import com.zalletro.xyl.valettoorder.module.register.view.ISecondRegisterView;
import com.zalletro.xyl.valettoorder.utils.Base64Util;
import com.zalletro.xyl.valettoorder.utils.ClickUtils;
import com.zalletro.xyl.valettoorder.utils.NetUtil;
import com.zalletro.xyl.valettoorder.utils.RxBus;
import com.zalletro.xyl.valettoorder.utils.SpUtil;

@ActivityFragmentInject(
        contentViewId = R.layout.activity_second_register
)
public class ISecondRegisterActivity extends BaseActivity<ISecondRegisterPresenter> implements ISecondRegisterView {

    private ImageView imVBusLicense;
    private ImageView imVIDCard;
    private RelativeLayout llIdCardInfor;
    /**
     * The three layouts are looked up in initView; llPicInfor is hidden as soon as a license
     * picture exists.
     */
    private RelativeLayout llIdCardImg;
    private RelativeLayout llPicInfor;
    private ProgressBar pbarLoadL;
    private ProgressBar pbarLoadCard;


    /**
     * Holds the last decoded crop result, shown in the license view.
     */
    private Bitmap bitmap;

    /**
     * Holds the local file path of the license picture, which uploadPic encodes again when next
     * retries the upload.
     */
    private String mBusLicenseBitmap;
    /**
     * Holds the path that uploadPic encodes when curOper is 1.
     */
    private String mIdCardBitmap;

    /**
     * Holds the server value from a successful license upload (TokenBeen.object on code 1); once
     * it is non-blank, the finish text switches to the active color.
     */
    private String mBusLicenseUr;
    private String mIdCardUrl;


    /**
     * Stays -1 until a click or uploadPic sets it. In onActivityResult, 0 means license and any
     * other value means ID card; uploadPic acts only on 0 or 1.
     */
    private int currentOperate = -1;

    private RegisterInforRequest registerInforRequest = new RegisterInforRequest();
    private RequestBitmap requestBitmap = new RequestBitmap();

    /**
     * Visible while the final submission is in flight; next reads its visibility to refuse a
     * second submit.
     */
    private ProgressBar pbarLoading;

    private boolean isSubmitSuc;


    @Override
    protected void initView() {
        AppManager.getAppManager().addResActivity(this);
        // Both extras replace the field defaults; registerInforRequest is used later without a
        // null check, so that extra is expected to be present.
        registerInforRequest = (RegisterInforRequest) getIntent().getSerializableExtra("registerInforRequest");
        requestBitmap = (RequestBitmap) getIntent().getSerializableExtra("mRequestBitmap");
        tvTitle.setText("注册");
        tvRightOperate.setText("完成注册");
        tvRightOperate.setVisibility(View.VISIBLE);
        // Gray marks the finish action as not ready yet; initBitmap, showBusLicense and showIDCard
        // switch it to the title color once a license URL is known.
        tvRightOperate.setTextColor(getResources().getColor(R.color.gray));
        imVBusLicense = (ImageView) findViewById(R.id.imv_business_license);
        imVIDCard = (ImageView) findViewById(R.id.imv_id_card);
        llIdCardInfor = (RelativeLayout) findViewById(R.id.ll_Id_Card);
        llIdCardImg = (RelativeLayout) findViewById(R.id.ll_id_card_img);
        llPicInfor = (RelativeLayout) findViewById(R.id.ll_photo);


        pbarLoading = (ProgressBar) findViewById(R.id.pbar_loading);
        pbarLoadL = (ProgressBar) findViewById(R.id.pbar_loading_license);
        pbarLoadCard = (ProgressBar) findViewById(R.id.pbar_loading_id_card);


        // All four clickable views are routed to onClick below.
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_take_id_card).setOnClickListener(this);


        imVBusLicense.setOnClickListener(this);
        imVIDCard.setOnClickListener(this);


        // Created with this view so the ISecondRegisterView callbacks in this class can receive
        // the upload results.
        mPresenter = new ISecondRegisterPresenterImpl(this);
        initBitmap();
    }


    // Restores the business license picture kept from an earlier visit of this screen.
    private void initBitmap() {
        if (requestBitmap != null) {
            // Either a saved path or a saved URL counts as an existing license; the URL is copied
            // into the request so that next can submit without uploading again.
            if (requestBitmap.getmBusLicenseBitmap() != null || !StringUtils.isBlank(requestBitmap.getmBusLicenseUr())) {
                llPicInfor.setVisibility(View.GONE);
                mBusLicenseBitmap = requestBitmap.getmBusLicenseBitmap();
                // Half the screen width and height are passed as bounds, for example 540 and 960
                // on a 1080x1920 screen.
                Bitmap mBitmap = ImageUtils.decodeBitmapWithOrientationMax(requestBitmap.getmBusLicenseBitmap(), DeviceUtil.getScreenWidth(this) / 2, DeviceUtil.getScreenHeight(this) / 2);
                mBusLicenseUr = requestBitmap.getmBusLicenseUr();

                registerInforRequest.setUrl(mBusLicenseUr);
                imVBusLicense.setImageBitmap(mBitmap);
                imVBusLicense.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isBlank(mBusLicenseUr)) {
                tvRightOperate.setTextColor(getResources().getColor(R.color.top_menu_title_color));
            }

        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    /**
     * Only the license photo button opens the camera, tagged "busLicense"; the other three entries
     * only record which picture the next result belongs to.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                currentOperate = 0;
                CameraManager.getInstance().openCamera(this, "busLicense");
                break;
            case R.id.imv_business_license:
                currentOperate = 0;
                break;
            case R.id.tv_take_id_card:
                currentOperate = 1;
                break;
            case R.id.imv_id_card:
                currentOperate = 1;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code REQUEST_CROP and RESULT_OK are handled, so a cancelled
        // capture leaves all state unchanged.
        if (requestCode == Constants.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop output is a file path taken from the result URI; it is decoded here for
            // display and read again by Base64Util for the upload.
            bitmap = ImageUtils.decodeBitmapWithOrientationMax(data.getData().getPath(), DeviceUtil.getScreenWidth(this) / 2, DeviceUtil.getScreenHeight(this) / 2);
            // Only the license branch stores the path and updates the views; for the ID card, only
            // the upload below runs.
            if (currentOperate == 0) {
                mBusLicenseBitmap = data.getData().getPath();
                // Kept in requestBitmap so back and the key handler carry it to the RxBus
                // subscriber.
                requestBitmap.setmBusLicenseBitmap(mBusLicenseBitmap);
                llPicInfor.setVisibility(View.GONE);
                imVBusLicense.setImageBitmap(bitmap);
                pbarLoadL.setVisibility(View.VISIBLE);
                imVBusLicense.setVisibility(View.VISIBLE);
            }

            // false uploads as the license and true as the ID card, chosen by currentOperate.
            // A picture that can't be read ends the spinner and says so.
            try {
                if (currentOperate == 0) {
                    mPresenter.upPicture(Base64Util.imgToBase64(data.getData().getPath()), false);
                } else {
                    mPresenter.upPicture(Base64Util.imgToBase64(data.getData().getPath()), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                pbarLoadL.setVisibility(View.GONE);
                toast(currentOperate == 0 ? "上传执照失败" : "上传手持身份证失败");
            }

        }
    }

    /**
     * Returns the current display width in pixels, for example 1080 on a 1080x1920 screen.
     */
    public int chooseWidowWidth() {
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    /**
     * Bound from the layout; a press is ignored if it is a fast repeat, refused if offline, and
     * otherwise either uploads the pending license or submits the request.
     */
    public void next(View view) {

        if (!ClickUtils.isFastDoubleClick()) {
            if (!NetUtil.isConnected(App.getContext())) {
                toast("网络已断开，请检查网络状况");
            } else {
                // A null URL means the server has not accepted a license yet. With a path present,
                // this press only retries the upload, and the user presses again after
                // showBusLicense sets the URL.
                if (registerInforRequest.getUrl() == null) {
                    if (StringUtils.isBlank(mBusLicenseBitmap)) {
                        toast("请先上传执照");
                    } else {
                        uploadPic(0);
                    }
                } else {
                    // The visible main spinner acts as the in-flight flag; upAllInfor hides it
                    // again.
                    if (pbarLoading.getVisibility() == View.VISIBLE) {
                        toast("正在上传。。。");
                    } else {
                        pbarLoading.setVisibility(View.VISIBLE);
                        // Agent name from shared preferences and the GPS value from MainActivity
                        // are attached right before sending.
                        registerInforRequest.setAgentName(SpUtil.readString("agentName"));
                        registerInforRequest.setGps(MainActivity.getGps());
                        mPresenter.upLoadInfor(registerInforRequest);
                    }
                }
            }
        }
    }

    /**
     * Sets currentOperate so the callbacks and the error toast match the picture, shows that
     * picture's spinner and sends it as Base64 (false for license, true for ID card). Any failure
     * in encoding or in the call hides both spinners and shows a toast naming the picture.
     */
    private void uploadPic(int curOper) {
        currentOperate = curOper;
        try {
            if (currentOperate == 0) {
                pbarLoadL.setVisibility(View.VISIBLE);
                mPresenter.upPicture(Base64Util.imgToBase64(mBusLicenseBitmap), false);
            } else if (currentOperate == 1) {
                pbarLoadCard.setVisibility(View.VISIBLE);
                mPresenter.upPicture(Base64Util.imgToBase64(mIdCardBitmap), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pbarLoadL.setVisibility(View.GONE);
            pbarLoadCard.setVisibility(View.GONE);
            toast(currentOperate == 0 ? "上传执照失败" : "上传手持身份证失败");
        }
    }


    @Override
    public void showBusLicense(TokenBeen data) {
        // The spinner is hidden on success and on failure. On code 1 the returned object becomes
        // the license URL in requestBitmap, in the field and in the request, which is what next
        // checks.
        llPicInfor.setVisibility(View.GONE);
        pbarLoadL.setVisibility(View.GONE);
        if (data.code == 1) {
            requestBitmap.setmBusLicenseUr(data.object);
            mBusLicenseUr = data.object;
            registerInforRequest.setUrl(mBusLicenseUr);
        } else {
            toast(data.msg == null ? "上传执照失败" : data.msg);
        }
        // Checked after either branch, so a failed retry keeps the active color if an earlier URL
        // exists.
        if (!StringUtils.isBlank(mBusLicenseUr)) {
            tvRightOperate.setTextColor(getResources().getColor(R.color.top_menu_title_color));
        }
    }

    @Override
    public void showIDCard(TokenBeen data) {

        // On code 1 the ID card URL is stored in requestBitmap, the field and the request, in the
        // same way as the license.
        pbarLoadCard.setVisibility(View.GONE);
        if (data.code == 1) {
            requestBitmap.setmIdCardUrl(data.object);
            mIdCardUrl = data.object;
            registerInforRequest.setIdCardUrl(mIdCardUrl);
        } else {
            toast(data.msg == null ? "上传手持身份证失败" : data.msg);
        }

        // The finish color depends only on the license URL, not on the ID card.
        if (!StringUtils.isBlank(mBusLicenseUr)) {
            tvRightOperate.setTextColor(getResources().getColor(R.color.top_menu_title_color));
        }
    }

    @Override
    public void upAllInfor(TokenBeen data) {
        // On code 1 it opens the finish screen and then calls exitResActivity on the manager this
        // activity joined through addResActivity in initView.
        pbarLoading.setVisibility(View.GONE);
        if (data.code == 1) {
            startActivity(new Intent(this, IRegisterFinishActivity.class));
            AppManager.getAppManager().exitResActivity();
        } else {
            // Falls back to a fixed message when the server sends no msg.
            toast(data.msg == null ? "注册失败，请重新上传" : data.msg);
        }
    }

    @Override
    public void back(View view) {
        super.back(view);
        // Posted before finish so the picture state outlives this screen.
        RxBus.get().post("isbitmap", requestBitmap);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same post as back, so the hardware back key also hands the picture state on.
            RxBus.get().post("isbitmap", requestBitmap);
            finish();
        }

        // Only the back key is consumed here; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
