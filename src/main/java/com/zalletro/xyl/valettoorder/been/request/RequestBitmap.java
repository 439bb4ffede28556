/*
 * Carries two document images for a request, each as a bitmap string with a matching URL string;
 * it is Serializable so it can go through Java serialization.
 */
package com.zalletro.xyl.valettoorder.been.request;

import java.io.Serializable;

public class RequestBitmap implements Serializable{
    /**
     * 营业执照
     */
    private String mBusLicenseBitmap;
    /**
     * mBusLicenseUr pairs with mBusLicenseBitmap, yet each of the four fields is set on its own
     * and nothing keeps a pair in step.
     */
    private String mBusLicenseUr;
    /**
     * 身份证件
     */
    private String mIdCardBitmap;

    private String mIdCardUrl;

    public String getmBusLicenseBitmap() {
        return mBusLicenseBitmap;
    }

    public void setmBusLicenseBitmap(String mBusLicenseBitmap) {
        this.mBusLicenseBitmap = mBusLicenseBitmap;
    }

    public String getmIdCardBitmap() {
        return mIdCardBitmap;
    }
    public void setmBusLicenseUr(String mBusLicenseUr) {
        this.mBusLicenseUr = mBusLicenseUr;
    }

    public String getmBusLicenseUr() {
        return mBusLicenseUr;
    }

    public void setmIdCardBitmap(String mIdCardBitmap) {
        this.mIdCardBitmap = mIdCardBitmap;
    }

    public String getmIdCardUrl() {
        return mIdCardUrl;
    }
    public void setmIdCardUrl(String mIdCardUrl) {
        this.mIdCardUrl = mIdCardUrl;
    }
}
