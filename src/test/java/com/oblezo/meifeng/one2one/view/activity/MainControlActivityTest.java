package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;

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
        View guides = Screens.fragment(fragments, MainHomeGuideFragment.class).getView();
        for (BackendServer.User guide : backend.server.getGuides()) {
            waitForText(guides, guide.nickname);
        }

        main.findViewById(R.id.action_sub).performClick();
        waitForText(Screens.fragment(fragments, MainFollowFragment.class).getView(),
                backend.server.getGuides().get(0).nickname);

        main.findViewById(R.id.action_msg).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Screens.fragment(fragments, MainMsgFragment.class).isVisible());

        main.findViewById(R.id.action_my).performClick();
        waitForText(Screens.fragment(fragments, MainMyFragment.class).getView(), me.nickname);
    }

    /** The title of the page that the screen's web view loads, as the web view would get it. */
    private static String pageTitle(Activity screen) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return page.substring(page.indexOf("<title>") + 7, page.indexOf("</title>"));
        }
    }

    @Test
    public void settingsAndGuideChannelOpenTheirPages() throws Exception {
        mainScreenAs(backend.server.getGuides().get(1));
        O2OSettingActivity settings = Robolectric.buildActivity(O2OSettingActivity.class).setup().get();
        settings.findViewById(R.id.action_about_mf).performClick();
        assertEquals("关于美丰", pageTitle(Screens.next(settings)));
        settings.findViewById(R.id.action_agree_mf).performClick();
        assertEquals("用户协议", pageTitle(Screens.next(settings)));
        assertEquals("加入视频向导", pageTitle(Robolectric.buildActivity(GuideChannelActivity.class).setup().get()));
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheToken() throws Exception {
        mainScreenAs(backend.server.getGuides().get(0));
        O2OSettingActivity settings = Robolectric.buildActivity(O2OSettingActivity.class).setup().get();
        settings.findViewById(R.id.sign_out).performClick();
        assertTrue(Screens.next(settings) instanceof LoginActivity);
        assertEquals("", PrefsHelper.getString("user_token", ""));
    }
}
