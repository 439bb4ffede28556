/*
 * Three int host identifiers numbered 1 to 3, TYPE_COUNT holding their count, and a source-only
 * marker annotation.
 */
package com.zalletro.xyl.valettoorder.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HostType {
    public static final int NETEASE_NEWS_VIDEO = 1;
    public static final int SINA_NEWS_PHOTO = 2;
    public static final int WEATHER_INFO = 3;

    public static final int TYPE_COUNT = 3;

    @Retention(RetentionPolicy.SOURCE)//注解作为说明而不参与运行时
    public @interface HostTypeChecker {

    }


}
