/*
 * Stand-in for the Weibo SDK 4.x's com.sina.weibo.sdk.auth.WbConnectErrorMessage: a failed sign-in. The
 * stand-in sign-in succeeds or is cancelled, so it carries nothing.
 */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
