/*
 * Holds one static, process-wide switch, read by LiveActionHelper to choose the freeStatus sent
 * with a gift. It stays false until some code sets it.
 */
package com.oblezo.meifeng.one2one.room;

public class CallFlags {
    public static boolean freeCallEnabled = false;
}
