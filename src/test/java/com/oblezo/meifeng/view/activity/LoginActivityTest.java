/*
 * Signs in through Weibo and WeChat with Robolectric, then checks which screen the login screen
 * opens and which user the server and the preferences end up with. Weibo is answered by granting
 * the activity that the login screen starts. WeChat is answered by building WXEntryActivity with
 * an intent that carries a SendAuth response. A successful login opens MainControlActivity, while
 * a cancelled one shows a failure toast and starts nothing.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.login.WeChatHelper;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through Weibo and WeChat, whose sign-in calls the backend stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Taps Weibo on a new login screen and grants the sign-in as Weibo does; the screen it opens. */
    private Activity weiboLogin() throws Exception {
        // setup takes the activity through create, start and resume, so its buttons respond before
        // the tap.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.action_wb).performClick();
        Intent weibo = shadowOf(login).getNextStartedActivity();
        // The Weibo step is answered with RESULT_OK and null data, after which the login screen
        // signs in with the server.
        shadowOf(login).receiveResult(weibo, Activity.RESULT_OK, null);
        return Screens.next(login);
    }

    /** The intent WeChat opens WXEntryActivity with to answer a SendAuth request. */
    private static Intent fromWechat(SendAuth.Resp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same content string, SDK version and package go into the extras and into the
        // checksum call below, so changing one of them without the others makes the two disagree.
        String content = "weixin://sendresp?appid=" + WeChatHelper.appId;
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // The fields written by toBundle travel in these extras, so WXEntryActivity sees the error
        // code, code and state that each test set.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    @Test
    public void weiboSignsUpAndTheNextLoginFindsTheSameUser() throws Exception {
        assertTrue(weiboLogin() instanceof MainControlActivity);
        // The user is looked up by the token the app saved, so this proves the app stored a token
        // the server knows.
        BackendServer.User user = backend.server.getUserByToken(PrefsHelper.getString("user_token", ""));
        assertTrue(user.nickname.startsWith("微博用户"));

        assertTrue(weiboLogin() instanceof MainControlActivity);
        // A second Weibo login must resolve to the very same server user object, not a new
        // sign-up, and the saved uid must match that user.
        assertSame(user, backend.server.getUserByToken(PrefsHelper.getString("user_token", "")));
        assertEquals(user.uid, PrefsHelper.getInt("user_uid", 0));
    }

    @Test
    public void wechatCodeSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "021aBcDeF3gHiJ0kLmN";
        resp.state = "meifeng_wx_login";
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup();
        // Building WXEntryActivity is all it takes: the login screen built first is expected to
        // open the main screen.
        assertTrue(Screens.next(login) instanceof MainControlActivity);
        // Login screens of earlier tests still take the code too (EventBus), so the user is read from the app.
        assertTrue(BaseApplication.selfInfo.getNickname().startsWith("微信用户"));
    }

    @Test
    public void cancelledWechatLoginFails() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.state = "meifeng_wx_login";
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup().get();
        OneToOne.waitForToast("登录失败");
        // The entry screen closes itself even when the login fails.
        assertTrue(entry.isFinishing());
        // Runs pending main-thread work, so any late navigation would be recorded before the test
        // checks that none happened.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
