/*
 * Turns a count into short text, switching to a one-decimal "w" form above 10000.
 */
package com.oblezo.meifeng.one2one.utils;

public class CountFormatter {
    public static String format(int count) {
        int unit = 10000;
        if(count > unit) {
            // The digit is truncated, not rounded: 123456 gives 12 and 3456/1000 = 3, so "12.3w",
            // and 19999 gives "1.9w". Exactly 10000 fails the strict test and prints "10000".
            return count / unit + "." + (count % unit)/(unit/10) + "w";
        }
        return count + "";
    }
}
