/*
 * Tests of MainControlActivity against the local backend. Its tabs list guides, followed users,
 * messages and the user's own profile. The settings screen opens web pages and signs out. Notices
 * sent through ImHub light the new-message dot and appear in the message tab and on the
 * system-message screen. Each test first signs in through the startup screen with a seeded guide's
 * token, and the IM tests call ImHub.reset before creating any peer.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.view.fragments.MainFollowFragment;
import com.oblezo.meifeng.one2one.view.fragments.MainHomeGuideFragment;
import com.oblezo.meifeng.one2one.view.fragments.MainMsgFragment;
import com.oblezo.meifeng.one2one.view.fragments.MainMyFragment;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.view.activity.LoginActivity;
import com.oblezo.meifeng.view.activity.StartupActivity;
import com.oblezo.meifeng.view.activity.SysMsgActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainControlActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Logs in as a seeded guide the way the app does with a stored token, and opens the main screen. */
    private Activity mainScreenAs(BackendServer.User user) throws Exception {
        // Follows the same flow as OneToOne.mainScreenAs but without the cast, so a test can
        // assert which activity came up.
        PrefsHelper.putString("user_token", user.token);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        startup.findViewById(R.id.tv_time).performClick();
        return Screens.next(startup);
    }

    private void waitForText(final View view, final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(view).contains(text);
            }
        });
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void homeListsTheGuidesAndTheOtherTabsOpen() throws Exception {
        BackendServer.User me = backend.server.getGuides().get(2);
        Activity main = mainScreenAs(me);
        assertTrue(main instanceof MainControlActivity);
        FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        // The fragment's view is read once here. The wait below then polls Screens.texts on this
        // same view while the list fills in.
        View guides = Screens.fragment(fragments, MainHomeGuideFragment.class).getView();
        for (BackendServer.User guide : backend.server.getGuides()) {
            waitForText(guides, guide.nickname);
        }

        main.findViewById(R.id.action_sub).performClick();
        waitForText(Screens.fragment(fragments, MainFollowFragment.class).getView(),
                backend.server.getGuides().get(0).nickname);

        main.findViewById(R.id.action_msg).performClick();
        // Visibility is checked only after one idle pass, because fragment transactions committed
        // by the click run on the main looper.
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.fragment(fragments, MainMsgFragment.class).isVisible());

        main.findViewById(R.id.action_my).performClick();
        waitForText(Screens.fragment(fragments, MainMyFragment.class).getView(), me.nickname);
    }

    /** The title of the page that the screen's web view loads, as the web view would get it. */
    private static String pageTitle(Activity screen) throws Exception {
        // getLastLoadedUrl is the URL the activity passed to loadUrl. Robolectric's web view
        // renders nothing, so the page is fetched here directly.
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next return the whole stream as one token. An empty body
            // makes next throw NoSuchElementException.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // The title is the text between the first <title> and </title>, and 7 is the length of
            // "<title>". For example, "<title>ab</title>" gives indexOf 0, start 7 and end 9,
            // which yields "ab". A page without a title gives -1 and substring throws.
            return page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        }
    }

    @Test
    public void settingsAndGuideChannelOpenTheirPages() throws Exception {
        mainScreenAs(backend.server.getGuides().get(1));
        // The settings screen is built directly, after mainScreenAs has left the app signed in.
        O2OSettingActivity settings = Robolectric.buildActivity(O2OSettingActivity.class).setup().get();
        settings.findViewById(R.id.action_about_mf).performClick();
        // Screens.next consumes each started activity, so the second tap's page cannot be mistaken
        // for the first.
        assertEquals("关于美丰", pageTitle(Screens.next(settings)));
        settings.findViewById(R.id.action_agree_mf).performClick();
        assertEquals("用户协议", pageTitle(Screens.next(settings)));
        // GuideChannelActivity loads its page during setup, without any tap.
        assertEquals("加入视频向导", pageTitle(Robolectric.buildActivity(GuideChannelActivity.class).setup().get()));
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheToken() throws Exception {
        mainScreenAs(backend.server.getGuides().get(0));
        O2OSettingActivity settings = Robolectric.buildActivity(O2OSettingActivity.class).setup().get();
        settings.findViewById(R.id.sign_out).performClick();
        assertTrue(Screens.next(settings) instanceof LoginActivity);
        // Reading with an empty default means both a removed key and an empty stored value pass
        // this check.
        assertEquals("", PrefsHelper.getString("user_token", ""));
    }

    /** A notice as the server sends it over IM (the JSON ImObserverManager reads), about `sender`. */
    private static String notice(int type, int msgType, String body, BackendServer.User sender) {
        JsonObject send = new JsonObject();
        send.addProperty("uid", String.valueOf(sender.uid));
        send.addProperty("user_type", String.valueOf(sender.user_type));
        send.addProperty("nickname", sender.nickname);
        JsonObject msg = new JsonObject();
        msg.addProperty("type", msgType);
        msg.addProperty("body", body);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.add("send", send);
        notice.add("msg", msg);
        // The dateline is the current local time as yyyy-MM-dd HH:mm:ss. Locale.US keeps the
        // digits ASCII whatever the default locale is.
        notice.addProperty("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        return notice.toString();
    }

    @Test
    public void noticesReceivedOnTheMainScreenAreListedWhenOpened() throws Exception {
        ImHub.reset();
        BackendServer.User me = backend.server.getGuides().get(2);
        BackendServer.User caller = backend.server.getGuides().get(0);
        Activity main = mainScreenAs(me);
        ImHub.Peer server = ImHub.peer("system");
        // Both notices go as text from the peer "system" to the signed-in guide's uid, and both
        // name caller as sender. The first has notice type 1 with a title and msg body; the second
        // has notice type 3 with message type 301.
        server.sendText(String.valueOf(me.uid), notice(1, 0, "{\"title\":\"小屋审核\",\"msg\":\"你的小屋已通过审核\"}", caller));
        server.sendText(String.valueOf(me.uid), notice(3, 301, "{\"msg\":\"想和你视频聊天\"}", caller));
        // One idle pass runs the main-looper work caused by the sends before the dot is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_msg_dot).getVisibility());

        main.findViewById(R.id.action_msg).performClick();
        ShadowLooper.idleMainLooper();
        View tab = Screens.fragment(((FragmentActivity) main).getSupportFragmentManager(), MainMsgFragment.class).getView();
        // The type 1 notice's msg text must appear somewhere in the tab. The caller's nickname and
        // the type 3 notice's text must appear inside rv_msg_list.
        waitForText(tab, "你的小屋已通过审核");
        waitForText(tab.findViewById(R.id.rv_msg_list), caller.nickname);
        assertTrue(Screens.texts(tab.findViewById(R.id.rv_msg_list)).toString().contains("想和你视频聊天"));

        // Tapping the system-message entry must start SysMsgActivity, which lists the type 1
        // notice with both its title and its msg.
        tab.findViewById(R.id.sys_msg_container).performClick();
        Activity sys = Screens.next(main);
        assertTrue(sys instanceof SysMsgActivity);
        waitForText(sys.findViewById(R.id.rv_msg_list), "小屋审核");
        assertTrue(Screens.texts(sys.findViewById(R.id.rv_msg_list)).contains("你的小屋已通过审核"));
    }

    @Test
    public void aChatTextReceivedOnTheMainScreenLeavesNoticesWorking() throws Exception {
        ImHub.reset();
        BackendServer.User me = backend.server.getGuides().get(2);
        BackendServer.User friend = backend.server.getGuides().get(0);
        Activity main = mainScreenAs(me);
        // A plain chat text, which is not notice JSON, arrives from the friend's peer before the
        // notice. The dot must still light afterwards.
        ImHub.peer(String.valueOf(friend.uid)).sendText(String.valueOf(me.uid), "你好");
        ImHub.peer("system").sendText(String.valueOf(me.uid), notice(1, 0, "{\"title\":\"小屋审核\",\"msg\":\"你的小屋已通过审核\"}", friend));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_msg_dot).getVisibility());
    }
}
