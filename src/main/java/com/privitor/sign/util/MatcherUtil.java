/*
 * Checks whether a string is an 11-digit mainland Chinese mobile number.
 */
package com.privitor.sign.util;

import java.util.regex.Pattern;

public class MatcherUtil {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Null gives false. "13812345678" matches, while "12812345678" fails on the second digit.
     */
    public static boolean matcherPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
