// Stands in for NetEase NIM's AuthService: logging this device's account out of ImHub.
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void logout();
}
