/*
 * Null-safe regex checks for a mobile number and a digits-only string.
 */
package com.melnolia.jsb.Util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {
    /**
     * Second digit 3 to 9, then nine more digits: 11 in all, nothing else.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * At least one digit; empty strings, signs and decimal points fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    /**
     * 中国大陆手机号: 1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }
}
