package com.zalletro.xyl.valettoorder.utils.okhttpdown;

/**
 * 文件下载回调，全部在主线程调用
 */
public class FileDownloadCallback {

    /**
     * 开始下载
     */
    public void onStart() {
    }

    /**
     * 下载进度
     *
     * @param progress     百分比 0-100
     * @param networkSpeed 网速，字节/秒
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    /**
     * 下载失败
     */
    public void onFailure() {
    }

    /**
     * 下载完成
     */
    public void onDone() {
    }
}
