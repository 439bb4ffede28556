package com.zalletro.xyl.valettoorder.utils.okhttpdown;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 基于 okhttp 的文件下载
 */
public class HttpRequest {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在后台线程下载 url 到 target 文件，回调切回主线程
     */
    public static void download(final String url, final File target, final FileDownloadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    doDownload(url, target, callback);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDone();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }, "file-download").start();
    }

    private static void doDownload(String url, File target, final FileDownloadCallback callback) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("下载失败，HTTP " + response.code());
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                long lastTime = System.currentTimeMillis();
                long lastDone = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    long now = System.currentTimeMillis();
                    // 百分比变化或满 1 秒时回调一次进度
                    if (progress != lastProgress || now - lastTime >= 1000) {
                        long elapsed = Math.max(now - lastTime, 1);
                        final long speed = (done - lastDone) * 1000 / elapsed;
                        lastProgress = progress;
                        lastTime = now;
                        lastDone = done;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, speed);
                            }
                        });
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
        } finally {
            response.close();
        }
    }
}
