/*
 * Formats the current time and checks whether the saved auto-login time is recent, with both using
 * the same pattern and China locale.
 */
package com.zalletro.xyl.valettoorder.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    // 自动登录有效期 7 天
    private static final long SEVEN_DAYS = 7L * 24 * 60 * 60 * 1000;

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 登录时保存的 autoLoginTime 距今是否在 7 天之内
     */
    public static boolean timeCompare() {
        String loginTime = SpUtil.readString("autoLoginTime");
        if (loginTime == null) return false;
        try {
            Date date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(loginTime);
            // The comparison uses <=, so a login exactly seven days ago still passes and one a
            // second older fails; a future time gives a negative difference and also passes.
            return System.currentTimeMillis() - date.getTime() <= SEVEN_DAYS;
        } catch (ParseException e) {
            // An unparseable stored value is treated as expired.
            return false;
        }
    }
}
