/*
 * Validates phone input against the mainland mobile number pattern.
 */
package com.zalletro.xyl.valettoorder.utils;

import java.util.regex.Pattern;

/**
 * 输入内容校验
 */
public class EditInputUtil {

    // 大陆手机号：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone2(String phone) {
        // matches() must cover the whole string, and a null phone throws NullPointerException.
        return PHONE.matcher(phone).matches();
    }
}
