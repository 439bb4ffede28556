/*
 * Receives transfer progress: bytes read so far, total length, and a completion flag.
 */
package com.zalletro.xyl.valettoorder.callback;

public interface ProgressCallback {

    public void onProgress(long bytesRead, long contentLength, boolean done);
}
