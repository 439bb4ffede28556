package com.alverio.belial.camera.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alverio.belial.camera.Constants;

import java.io.File;

/**
 * 调用相机拍照
 */
public class CameraManager {

    private static CameraManager instance;

    private CameraManager() {
    }

    /**
     * Synchronized so that two threads calling this at the same time on first use still end up
     * with one instance.
     */
    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * 打开相机拍照，照片保存为 应用外部文件目录/name.jpg，结果在 onActivityResult 中以 REQUEST_CROP 返回
     */
    public void openCamera(Activity activity, String name) {
        File file = new File(activity.getExternalFilesDir(null), name + ".jpg");
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the image to this URI instead of returning
        // it inline, so the result has to be read from the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 自己带上 ClipData 和读写授权，系统就不再把 file:// 交给 MediaStore 扫描转换，保存位置保持为该文件
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, Constants.REQUEST_CROP);
    }
}
