/*
 * Holds one shared int constant, REQUEST_CROP; the class is final.
 */
package com.alverio.belial.camera;

public final class Constants{

    public static final int REQUEST_CROP = 1010 ;
}
