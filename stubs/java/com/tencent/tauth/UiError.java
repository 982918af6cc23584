/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.UiError: an error answered to an IUiListener. The
 * stand-in answers none (a request completes or is cancelled), so it carries nothing.
 */
package com.tencent.tauth;

/**
 * Has none of the errorCode, errorMessage and errorDetail fields that the SDK's UiError carries.
 */
public class UiError {
}
