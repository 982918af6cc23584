// Stands in for NetEase's NIM UIKit (a source module, never published): login goes to ImHub, the
// stand-in's in-process IM server. The UIKit's own P2P chat screen is not rebuilt: opening it
// does nothing.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        ImHub.login(loginInfo, callback);
    }

    public static void startP2PSession(Context context, String account) {
    }
}
