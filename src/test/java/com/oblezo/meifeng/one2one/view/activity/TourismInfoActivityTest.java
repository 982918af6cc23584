/*
 * Opens the plan and tour detail screens directly with an id extra and checks their texts and the
 * video call a tour page offers. logIn signs in as the third seeded guide and stores the preload
 * response in BaseApplication.preloadInfo before any screen is built. The helpers poll the
 * window's texts, the latest toast or the next started activity until they match.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tour and plan detail pages of the O2O home, and the video call a tour's page offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TourismInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User me;

    @Before
    public void logIn() {
        me = backend.logIn(backend.server.getGuides().get(2));
        // blockingFirst waits for the preload response, so preloadInfo is set before any screen in
        // the test is built.
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
    }

    private Activity open(Class<? extends Activity> type, String extra, int id) {
        // Each screen is built and set up directly from an intent carrying a single int extra,
        // such as TOURISM_ID or STRATEGY_ID.
        return Robolectric.buildActivity(type, new Intent().putExtra(extra, id)).setup().get();
    }

    private void waitForTexts(final Activity activity, final String... texts) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // containsAll is true only once every expected text shows somewhere in the window.
                return Screens.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
            }
        });
    }

    /** Opens the tour's page and asks its guide for a video call. */
    private Activity inviteToTour(int tourId, String guideName) throws Exception {
        TourismInfoActivity tour = (TourismInfoActivity) open(TourismInfoActivity.class, "TOURISM_ID", tourId);
        // Waiting for the guide's nickname makes sure the tour page has loaded before the
        // invitation button is pressed.
        waitForTexts(tour, guideName);
        tour.findViewById(R.id.invitation).performClick();
        // The dialog fragment is added only once the main looper runs, so the looper is idled
        // before the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) tour.getSupportFragmentManager().findFragmentByTag("SendVideoTigDialog");
        sheet.getDialog().findViewById(R.id.send_dialog).performClick();
        return tour;
    }

    private void waitForToast(final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void planPageShowsItsTextBlocks() throws Exception {
        Activity plan = open(StrategyInfoActivity.class, "STRATEGY_ID", 1);
        waitForTexts(plan, "攻略详情", "清晨从断桥出发，沿白堤走到孤山，人少风轻，最适合拍照。",
                "中午在曲院风荷附近吃饭，下午坐船去三潭印月。");
    }

    @Test
    public void tourPageCallsItsOnlineGuide() throws Exception {
        BackendServer.User guide = backend.server.getGuides().get(0);
        me.honey = 90;
        final Activity tour = inviteToTour(1, guide.nickname);
        List<String> texts = Screens.texts(tour.getWindow().getDecorView());
        // Tour 1 costs 30 honey per hour and needs 60 in the account; with the 90 set above the
        // call goes ahead and starts RoomUserActivity with OTHER_ID set to the guide's uid.
        assertTrue(texts.containsAll(Arrays.asList("和我畅游1小时消费30滴蜂蜜", "需账户保底60滴蜂蜜")));
        // 页面带回的余额记到自己身上
        assertEquals(90, BaseApplication.selfInfo.getHoney());
        final Intent[] call = new Intent[1];
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                call[0] = shadowOf(tour).getNextStartedActivity();
                return call[0] != null;
            }
        });
        assertEquals(RoomUserActivity.class.getName(), call[0].getComponent().getClassName());
        assertEquals(guide.uid, call[0].getIntExtra("OTHER_ID", 0));
    }

    @Test
    public void callIsRefusedWhileTheGuideRestsOrTheBalanceIsShort() throws Exception {
        // Tour 2 belongs to the second seeded guide, who is resting, so only the resting toast
        // appears and no screen is started.
        Activity tour = inviteToTour(2, backend.server.getGuides().get(1).nickname);
        waitForToast("对方正在休息，请稍后再试");
        assertNull(shadowOf(tour).getNextStartedActivity());

        // With 5 honey, below the 60 that tour 1 needs, the call is refused with 蜂蜜不足，请先充值 and no
        // screen is started.
        me.honey = 5;
        tour = inviteToTour(1, backend.server.getGuides().get(0).nickname);
        waitForToast("蜂蜜不足，请先充值");
        assertNull(shadowOf(tour).getNextStartedActivity());
    }
}
