/*
 * Reads a whole file into memory and returns its bytes as a single-line Base64 string.
 */
package com.zalletro.xyl.valettoorder.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片转 Base64
 */
public class Base64Util {

    /**
     * 读取图片文件并转成 Base64 字符串（不换行），读取失败时抛出异常
     */
    public static String imgToBase64(String path) throws IOException {
        // Opened before the try, so a missing file throws FileNotFoundException with nothing left
        // to close.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1; a 20000-byte file takes reads of 8192,
            // 8192 and 3616 bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP leaves out line breaks so the result fits in one request field.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
