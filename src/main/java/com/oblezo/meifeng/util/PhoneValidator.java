/*
 * Null or empty input fails before the regex, and matches requires the whole string to fit the
 * pattern.
 */
package com.oblezo.meifeng.util;

import android.text.TextUtils;

/**
 * 手机号校验：1开头的11位数字
 */
public class PhoneValidator {

    public static boolean isValid(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1\\d{10}");
    }
}
