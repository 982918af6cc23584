/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (the three-method form of SDKs before
 * 3.5.4): the answer to a login, share or user-info request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
