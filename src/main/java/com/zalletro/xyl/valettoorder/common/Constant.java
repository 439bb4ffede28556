/*
 * Holds app-wide constants, plus two mutable static fields, DEBUG and Cookie, that any code in the
 * process can read and overwrite.
 */
package com.zalletro.xyl.valettoorder.common;

import android.os.Environment;

public class Constant {

    public static boolean DEBUG = false;
    /**
     * Not final: starts empty and is shared across the process, so every reader sees whatever
     * value was written last.
     */
    public static String Cookie = "";
    public static final String APP_NAME = "Valet_to_Order";
    /**
     * Both this and the next path resolve to the same external-storage folder, and each is
     * computed once when the class loads.
     */
    public static final String APK_PATH = Environment.getExternalStorageDirectory() + "/yidingdan/";
    public static final String PATH_ON_SD_CARD_OF_APP = Environment
            .getExternalStorageDirectory() + "/yidingdan/";

    /**
     * A subfolder of the app folder that ends with a slash, so a file name can be appended
     * directly.
     */
    public static final String PATH_TEMP_ON_SD_CARD_OF_APP = PATH_ON_SD_CARD_OF_APP + "tmp/";

    public static final int MSG_ZERO = 0;
    public static final int MSG_ONE = 1;
    public static final int MSG_TWO = 2;
    public static final int MSG_SIX = 6;
    /**
     * 30 * 1000 = 30000.
     */
    public static final int REQ_TIMEOUT = 30 * 1000;

    public static final int REQUEST_CODE_OPEN_GALLERY = 2;
    public static final int REQUEST_CODE_OPEN_CAMERA = 3;

    public static final String DB_SEARCH_NAME = "SearchHistoryTable";
    public static final String DB_NAME = "Valet_to_Order_DB";
    public static final int TYPE_SEVEN = 7;
    public static final int BACK_SELECT_AGENT = 3;//选择代理商
    public static final int BACK_VISIBLE = 4;
    public static final int BACK_GONE = 5;
    /**
     * Both are fully qualified class names held as plain strings, so renaming or moving those
     * classes will not update them.
     */
    public static final String BACK_MAIN1 = "com.zalletro.xyl.valettoorder.module.register.ui.IFirstRegisterActivity";
    public static final String BACK_MAIN2 = "com.zalletro.xyl.valettoorder.module.register.ui.IRegisterFinishActivity";
}
