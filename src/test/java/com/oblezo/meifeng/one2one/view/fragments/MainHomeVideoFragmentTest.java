/*
 * Exercises the video feed tab of the home screen against a test backend. firstVideo signs into
 * the main screen, switches to the feed and returns the first row once lily's video is bound. The
 * tests then use its follow, praise, share and tour buttons. Every result is checked where it
 * lands: on the server, in the row's text, in the started share activity, or in the IM messages
 * that ImHub records for lily's peer.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeVideoFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User me;
    /** The guide of the newest video, the first in the feed. */
    private BackendServer.User lily;
    /**
     * Set by firstVideo. Tests that look up dialogs or started activities use it afterwards, so
     * firstVideo must run first.
     */
    private MainControlActivity main;

    @Before
    public void setUp() throws Exception {
        ImHub.reset();
        // A fresh account per test, so no follows or praises are left over from another test.
        me = OneToOne.signUp(backend.server, "13700000001");
        lily = backend.server.getGuides().get(2);
    }

    /** The first video's row, once the feed tab shows it. */
    private View firstVideo() throws Exception {
        main = OneToOne.mainScreenAs(me);
        ((ViewPager) main.findViewById(R.id.vp_main_home)).setCurrentItem(1);
        final RecyclerView feed = Screens.fragment(main.getSupportFragmentManager(), MainHomeVideoFragment.class)
                .getView().findViewById(R.id.rvp_content);
        // The feed loads asynchronously. The "@" plus lily's nickname shows that her row is bound
        // before it is returned.
        OneToOne.waitForText(feed, "@" + lily.nickname);
        return feed.getChildAt(0);
    }

    @Test
    public void aVideoPublishedMeanwhileHeadsTheFeedAfterPullToRefresh() throws Exception {
        RecyclerView feed = (RecyclerView) firstVideo().getParent();
        BackendServer.User xiaoman = backend.server.getGuides().get(0);
        // The new video is posted only after the feed has loaded, so it can reach the screen
        // through the refresh alone.
        OneToOne.post(backend.server, xiaoman, "/app/vedio/create", "title=雷峰塔的黄昏&tag=西湖&url=/video/leifeng.mp4");

        // 下拉刷新
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) feed.getParent();
        // A drag from y 100 to 700 in four events 50 ms apart (down, two moves, up) pulls 600
        // pixels, which is enough for the layout to start refreshing, as the assertion below
        // checks.
        float[] ys = {100, 300, 700, 700};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
        }
        assertTrue(refresh.isRefreshing());
        // The layout calls its listener when its spinner's animation ends, which the drawing pass
        // reports and Robolectric's animation runner does not: report it as the drawing pass would.
        Field circle = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        // The field is private and the method is protected, so both need setAccessible before use.
        circle.setAccessible(true);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(circle.get(refresh));

        OneToOne.waitForText(feed, "雷峰塔的黄昏");
        // Checks the first row rather than any row, so the new video must head the list, and with
        // xiaoman's name on it.
        assertTrue(Screens.texts(feed.getChildAt(0)).contains("雷峰塔的黄昏"));
        assertTrue(Screens.texts(feed.getChildAt(0)).contains("@" + xiaoman.nickname));
    }

    @Test
    public void followsTheGuideOfAVideo() throws Exception {
        View video = firstVideo();
        video.findViewById(R.id.iv_follow).performClick();
        // The follow call is made by the app. The server's follow list, read back as me, must then
        // start with lily.
        OneToOne.waitForToast("关注成功!");
        JsonObject follows = OneToOne.post(backend.server, me, "/app/home/follow/info", "startrow=1&endrow=10");
        assertEquals(lily.uid, follows.getAsJsonObject("data").getAsJsonArray("follow_list").get(0)
                .getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void praiseCountsOnceAndASecondTapTakesItBack() throws Exception {
        View video = firstVideo();
        TextView count = video.findViewById(R.id.tv_like_count);
        String before = count.getText().toString();
        video.findViewById(R.id.action_like).performClick();
        // One tap must raise the count by exactly one, so "12" becomes "13". The second tap must
        // bring back the original "12".
        OneToOne.waitForText(count, String.valueOf(Integer.parseInt(before) + 1));
        video.findViewById(R.id.action_like).performClick();
        OneToOne.waitForText(count, before);
    }

    @Test
    public void shareToQqAnswersTheListener() throws Exception {
        firstVideo().findViewById(R.id.action_share).performClick();
        OneToOne.dialog(main, "ShareDialog").findViewById(R.id.action_qq).performClick();
        // Tapping QQ in the share sheet starts that app for a result. Its intent must carry a
        // target URL that ends with lily's uid.
        ShadowActivity.IntentForResult qq = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertTrue(qq.intent.getStringExtra("targetUrl").endsWith("uid=" + lily.uid));
        // Robolectric does not deliver results on its own. Handing back RESULT_OK is what drives
        // the share listener to its success toast.
        shadowOf(main).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        OneToOne.waitForToast("分享成功");
    }

    @Test
    public void invitesTheGuideToATourFromTheTourSheet() throws Exception {
        firstVideo().findViewById(R.id.iv_action_tourism).performClick();
        View sheet = OneToOne.dialog(main, "TourismListDialog");
        OneToOne.waitForText(sheet, "外滩夜景漫步");
        sheet.findViewById(R.id.tv_invitation).performClick();
        OneToOne.waitForToast("邀请成功");
        // The invitation reaches lily's peer as an IM message after the toast, so the test waits
        // for exactly one message to arrive.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImHub.peer(String.valueOf(lily.uid)).messages().size() == 1;
            }
        });
        // The single message's content must carry the type value 401, which the test expects for a
        // tour invitation.
        assertTrue(ImHub.peer(String.valueOf(lily.uid)).messages().get(0).getContent().contains("\"type\":401"));
    }

    @Test
    public void theTourDetailSheetInvitesToTheTappedTour() throws Exception {
        firstVideo().findViewById(R.id.iv_action_tourism).performClick();
        View sheet = OneToOne.dialog(main, "TourismListDialog");
        OneToOne.waitForText(sheet, "外滩夜景漫步");
        ((RecyclerView) sheet.findViewById(R.id.rv_content)).getChildAt(0).performClick();
        View info = OneToOne.dialog(main, "TourismInfoDialog");
        // The sheet invites only once the tour has loaded.
        OneToOne.waitForText(info, "外白渡桥到十六铺，边走边讲老建筑的故事");
        info.findViewById(R.id.invitation).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImHub.peer(String.valueOf(lily.uid)).messages().size() == 1;
            }
        });
        // The invitation sent from the detail sheet must name the tapped tour.
        assertTrue(ImHub.peer(String.valueOf(lily.uid)).messages().get(0).getContent().contains("外滩夜景漫步"));
    }
}
