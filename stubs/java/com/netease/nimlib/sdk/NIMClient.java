// Stands in for NetEase NIM's NIMClient: hands out the services, which ImHub (the stand-in's
// in-process IM server) implements.
package com.netease.nimlib.sdk;

public class NIMClient {
    public static <T> T getService(Class<T> clazz) {
        return ImHub.service(clazz);
    }
}
