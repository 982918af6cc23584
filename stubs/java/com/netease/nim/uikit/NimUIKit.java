// Stands in for NetEase's NIM UIKit (a source module, never published): login goes to ImHub, the
// stand-in's in-process IM server. The UIKit's own P2P chat screen is not rebuilt: opening a P2P
// session starts the app's own one-to-one chat, P2PChatActivity, for that account.
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.oblezo.meifeng.view.activity.P2PChatActivity;

public class NimUIKit {
    public static void login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        ImHub.login(loginInfo, callback);
    }

    public static void startP2PSession(Context context, String account) {
        context.startActivity(new Intent(context, P2PChatActivity.class).putExtra("SESSION_ID", account));
    }
}
