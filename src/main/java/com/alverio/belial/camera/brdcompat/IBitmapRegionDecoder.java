/*
 * Declares what a region decoder exposes: its size, its recycled state, decoding one rectangle
 * with BitmapFactory options, and recycling.
 */
package com.alverio.belial.camera.brdcompat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

interface IBitmapRegionDecoder {
    int getWidth();
    int getHeight();
    boolean isRecycled();
    Bitmap decodeRegion(Rect rect, BitmapFactory.Options options);
    void recycle();
}
