/*
 * Decodes an image file at reduced size and turns it upright. decodeBitmapWithOrientationMax first
 * reads only the bounds and asks readPictureDegree for the EXIF rotation. It then picks a
 * power-of-two sample size from the rotated size, decodes, and rotates the pixels by that angle.
 */
package com.alverio.belial.camera.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片解码
 */
public class ImageUtils {

    /**
     * 按最大宽高采样解码图片，并按 EXIF 方向旋转；解码失败返回 null
     */
    public static Bitmap decodeBitmapWithOrientationMax(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file leaves the sizes non-positive, so the method returns null
        // before any pixel decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int degree = readPictureDegree(path);
        // 旋转 90/270 度后宽高互换，按旋转后的尺寸计算采样
        int width = options.outWidth;
        int height = options.outHeight;
        if (degree == 90 || degree == 270) {
            width = options.outHeight;
            height = options.outWidth;
        }
        int sampleSize = 1;
        // Doubles the sample until both sides fit. Example: a 4000x3000 photo with degree 90
        // against 1080x1920 is treated as 3000x4000; sample 2 gives 1500x2000 and sample 4 gives
        // 750x1000, so 4 is used.
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap can hand back the same object when no new bitmap is needed, so the source
        // is recycled only when a new one was made.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 读取图片 EXIF 中的旋转角度
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and any other orientation values fall here, and those images are
                // decoded without rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
