/*
 * Decodes each camera preview frame with ZXing and hands any code it finds to the presenter for
 * server verification. The verdict comes back through showDecodeResult or showErrorDecodeResult.
 * The isVerifying flag makes sure only one code is checked at a time. A rejected code clears the
 * flag so scanning resumes, while an accepted one is posted to the order page and the screen
 * closes. The camera is opened in surfaceCreated and released on pause or when the surface is
 * destroyed.
 */
package com.zalletro.xyl.valettoorder.module.agentorder.ui;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zalletro.xyl.valettoorder.R;
import com.zalletro.xyl.valettoorder.annotation.ActivityFragmentInject;
import com.zalletro.xyl.valettoorder.base.BaseQRActivity;
import com.zalletro.xyl.valettoorder.been.request.VerifyBarcodeBeen;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IQRCodePresenter;
import com.zalletro.xyl.valettoorder.module.agentorder.presenter.IQRCodePresenterImpl;
import com.zalletro.xyl.valettoorder.module.agentorder.view.IQRCodeView;
import com.zalletro.xyl.valettoorder.utils.RxBus;

import java.io.IOException;

/**
 * 扫描商品条码：相机预览帧用ZXing解码，条码经服务器校验后通过RxBus "getQRcode" 交回下单页
 */
@ActivityFragmentInject(contentViewId = R.layout.activity_qrcode)
public class IQRCodeActivity extends BaseQRActivity<IQRCodePresenter> implements IQRCodeView, Camera.PreviewCallback, SurfaceHolder.Callback {

    private SurfaceView mSurfaceView;
    private Camera mCamera;
    /**
     * A single reader is reused for every frame and reset after each attempt in onPreviewFrame, so
     * no state carries over from one frame to the next.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * 是否特殊赠品，由下单页传入
     */
    private boolean isSpecialGift;
    /**
     * 条码正在校验时不再解码新的帧
     */
    private boolean isVerifying;
    /**
     * 最近一次解出的条码
     */
    private String mCode;

    @Override
    protected void initView() {
        isSpecialGift = getIntent().getBooleanExtra("isSpecialGift", false);
        mPresenter = new IQRCodePresenterImpl(this);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_preview);
        // Camera setup waits for surfaceCreated, because setPreviewDisplay needs a live surface
        // holder.
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // The 90-degree rotation changes only what is shown on screen, not the frame bytes
            // delivered to onPreviewFrame.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Camera.open throws a RuntimeException when the camera is busy or permission is
            // denied; releasing here leaves mCamera null so later releases do nothing.
            releaseCamera();
            toast("无法打开相机，请检查相机权限");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is also released on pause so it is free for other apps; the surfaceDestroyed
        // call that may follow is then a no-op.
        releaseCamera();
    }

    /**
     * The preview callback is cleared before stopping so no further frames arrive, and mCamera is
     * set to null so repeated calls are harmless.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 每一帧预览数据（NV21）取亮度部分解码，找到条码后交给服务器校验
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // While a code is being verified, incoming frames are dropped so the same barcode is not
        // sent again.
        if (isVerifying) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used as the crop area; the luminance source reads the leading
        // width*height bytes of the NV21 data, so a 1280x720 preview reads 921600 bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // Throws NotFoundException when the frame holds no barcode, which leaves isVerifying
            // false so the next frame is tried.
            Result result = mReader.decodeWithState(bitmap);
            mCode = result.getText();
            // Set before the request so frames arriving during the server call are ignored; only
            // showErrorDecodeResult clears it.
            isVerifying = true;
            VerifyBarcodeBeen verifyBarcodeBeen = new VerifyBarcodeBeen();
            verifyBarcodeBeen.setBarcode(mCode);
            verifyBarcodeBeen.setIsSpecialGift(isSpecialGift);
            verifyBarcodeBeen.setIsIndividual(false);
            mPresenter.verifyBarcode(verifyBarcodeBeen);
        } catch (NotFoundException e) {
            // 这一帧没有条码，继续扫描
        } finally {
            // Runs whether or not a code was found, clearing the reader between frames.
            mReader.reset();
        }
    }

    /**
     * 条码有效：交回下单页并关闭
     */
    @Override
    public void showDecodeResult() {
        // isVerifying stays true here, so no further frames are decoded before finish takes
        // effect.
        RxBus.get().post("getQRcode", mCode);
        finish();
    }

    /**
     * 条码无效：提示后继续扫描
     */
    @Override
    public void showErrorDecodeResult() {
        toast("该条码不是有效的商品条码");
        // Re-enables decoding so the next frame is scanned.
        isVerifying = false;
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
}
