/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.auth.WbAuthListener: the answer to
 * SsoHandler.authorize.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void onFailure(WbConnectErrorMessage errorMessage);

    void cancel();
}
