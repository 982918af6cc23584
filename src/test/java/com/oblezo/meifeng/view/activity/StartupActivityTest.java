/*
 * Robolectric tests of the splash screen: its countdown, where it goes next with or without a
 * stored token, locating again on a second start, and staying put when the server is down. Time is
 * advanced with ShadowLooper.idleMainLooper, so the countdown runs without real waiting. Results
 * that depend on the network are still polled with Screens.waitUntil.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private StartupActivity start() {
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    @Test
    public void countdownThenLoginWithoutToken() throws Exception {
        StartupActivity startup = start();
        TextView time = startup.findViewById(R.id.tv_time);
        List<String> shown = new ArrayList<>();
        // Each one-second idle moves the countdown one step, 2, 1, 0; one more second with no
        // stored token makes the screen go on to LoginActivity.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            shown.add(time.getText().toString());
        }
        assertEquals(Arrays.asList("2 跳过", "1 跳过", "0 跳过"), shown);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Screens.next(startup) instanceof LoginActivity);
    }

    @Test
    public void tapOnCountdownEntersAtOnce() throws Exception {
        StartupActivity startup = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second, a tap on the countdown leaves at once, without waiting for 0.
        startup.findViewById(R.id.tv_time).performClick();
        assertTrue(Screens.next(startup) instanceof LoginActivity);
    }

    @Test
    public void aSecondStartLocatesAgain() throws Exception {
        StartupActivity first = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        first.findViewById(R.id.tv_time).performClick();
        // Set only for the second start, and cleared in finally so later tests in the same JVM
        // never see it. With 上海市 set, the test expects BaseApplication.city to read 上海.
        System.setProperty("baidu.location.city", "上海市");
        try {
            start();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("上海", BaseApplication.city);
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void storedTokenLogsStraightIn() throws Exception {
        // Stores the token the server seeded for the first guide under user_token, so the splash
        // logs straight in and opens MainControlActivity.
        PrefsHelper.putString("user_token", backend.server.getGuides().get(0).token);
        StartupActivity startup = start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        startup.findViewById(R.id.tv_time).performClick();
        assertTrue(Screens.next(startup) instanceof MainControlActivity);
    }

    @Test
    public void backendDownShowsToastAndSplashStays() throws Exception {
        // Stopping the server before the start makes its requests fail. After five idle seconds,
        // the test waits for the failure toast, then checks that nothing was started and the
        // splash is not finishing.
        backend.server.stop();
        final StartupActivity startup = start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取信息失败，请检查网络后重试！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(startup).getNextStartedActivity());
        assertTrue(!startup.isFinishing());
    }
}
