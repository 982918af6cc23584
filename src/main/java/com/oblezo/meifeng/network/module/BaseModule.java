/*
 * Parent of the response types here. Subclasses add a data field and inherit ret and msg, so every
 * response can be checked in the same way before its data is read.
 */
package com.oblezo.meifeng.network.module;

/**
 * Head of every backend response: ret 0 is success and 1000 asks to log in again; msg is the
 * text shown when the call fails.
 */
public class BaseModule {

    private int ret;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
}
