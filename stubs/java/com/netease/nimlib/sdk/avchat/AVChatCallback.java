// Stands in for NetEase AVChat's AVChatCallback: the answer to a call request, on the main thread.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
