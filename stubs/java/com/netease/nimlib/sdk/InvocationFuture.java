// Stands in for NetEase NIM's InvocationFuture: a request whose answer goes to the callback set.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
