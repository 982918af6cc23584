/*
 * Exercises the legacy home, MainActivity, as the third server guide: the area header and guide
 * list, the chat icon, pull-to-refresh, and the side menu with its links and logout. Before each
 * test the user is logged in, the preload data is fetched synchronously and stored on
 * BaseApplication, and the area fields there are cleared. Those fields are static, so without the
 * reset an area picked in one test would shape the next. Navigation is checked through
 * Robolectric's record of started intents via started, and content through waitForTexts, which
 * polls until every expected text appears.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.entity.busevent.UpdateGoldEvent;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy home with its side menu and the settings it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User me;

    @Before
    public void logIn() {
        me = backend.logIn(backend.server.getGuides().get(2));
        // blockingFirst waits for the preload call to finish, so the home finds the data already
        // in place when it is built.
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
        // A null area name and an area id of 0 are the state in which the home shows 全国, as the
        // first test expects.
        BaseApplication.rootAreaName = null;
        BaseApplication.currentAreaName = null;
        BaseApplication.currentAreaId = 0;
    }

    private void waitForTexts(final View view, final String... texts) throws Exception {
        // Polls until every given text is among the view's texts. When no texts are given, the
        // check is true at once.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = Screens.texts(view);
                for (String text : texts) {
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static Intent started(Activity from, Class<?> type) {
        // Takes the next recorded start off the queue, so two calls in a row read two different
        // starts. If nothing was started, the null intent fails the test at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeListsTheAreasGuidesAndOpensThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main_activity_content);
        // At first the header shows 全国 and a count equal to all the guides on the server.
        waitForTexts(list, "全国", String.valueOf(backend.server.getGuides().size()));

        // 目的地选上海：只剩上海的向导
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult destination = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DestinationActivity.class.getName(), destination.intent.getComponent().getClassName());
        // The destination picker is started for a result with request code 9.
        assertEquals(9, destination.requestCode);
        // Answering with CHECKED_INDEX 2 selects 上海. The header then counts one guide, and the
        // stored area id becomes 310100.
        shadowOf(main).receiveResult(destination.intent, 20001, new Intent().putExtra("CHECKED_INDEX", 2));
        waitForTexts(list, "上海", "1");
        assertEquals(310100, BaseApplication.currentAreaId);

        RecyclerView guides = list.findViewById(R.id.rv_guide_list);
        assertEquals(1, guides.getChildCount());
        guides.getChildAt(0).performClick();
        // The one guide left is the logged-in user, so GUIDE_ID must be that user's uid.
        assertEquals(me.uid, started(main, GuideInfoActivity.class).getIntExtra("GUIDE_ID", 0));
        // Finds the list row that holds the guide count and taps it to open the full guide list.
        list.findContainingItemView(list.findViewById(R.id.tv_guide_num)).performClick();
        started(main, GuideListActivity.class);

        // 选回“全国”
        shadowOf(main).receiveResult(destination.intent, 20001, new Intent().putExtra("CHECKED_INDEX", 0));
        waitForTexts(list, "全国", String.valueOf(backend.server.getGuides().size()));
    }

    @Test
    public void messageIconListsRecentChatsAndARowOpensTheChat() throws Exception {
        ImHub.reset();
        String account = String.valueOf(me.uid);
        ImHub.peer(String.valueOf(backend.server.getGuides().get(0).uid)).sendText(account, "明天几点见？");
        // The short pause gives the second message a later time, so the order of the two chats is
        // fixed.
        Thread.sleep(10);
        ImHub.peer(String.valueOf(backend.server.getGuides().get(1).uid)).sendText(account, "行程已经排好了");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 登录时也登录云信
        PrefsHelper.putString("netease_token", me.netease_token);
        // The token is put in preferences before loginNetease is called.
        main.loginNetease();
        main.findViewById(R.id.iv_activity_title_rigth).performClick();
        Activity sessions = Screens.next(main);
        assertTrue(sessions instanceof ChatSessionActivity);
        RecyclerView list = sessions.findViewById(R.id.rv_chat_session);
        waitForTexts(list, "明天几点见？", "行程已经排好了");
        // Exactly two rows, one for each guide who wrote.
        assertEquals(2, list.getChildCount());

        // 最新的在上：第一行是第二位向导
        list.getChildAt(0).performClick();
        Activity chat = Screens.next(sessions);
        assertTrue(chat instanceof P2PChatActivity);
        waitForTexts(chat.findViewById(R.id.rv_chat_list), "行程已经排好了");
    }

    @Test
    public void pullToRefreshReloadsThePickedArea() throws Exception {
        // The area is set before the home is built, yet the first load still lists all guides.
        // Only the refresh below uses the area and leaves one guide.
        BaseApplication.currentAreaId = 310100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_main_activity_content);
        waitForTexts(list, String.valueOf(backend.server.getGuides().size()));

        // 下拉刷新
        View refresh = main.findViewById(R.id.easyRefreshLayout);
        // A down at y 100, moves to 300 and 500, and an up at 500, spaced 50 ms apart, make a 400
        // pixel drag downward.
        float[] ys = {100, 300, 500, 500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
        }
        waitForTexts(list, "1");
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_guide_list)).getChildCount());
    }

    @Test
    public void sideMenuShowsTheUserAndOpensItsPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_activity_title_left).performClick();
        DrawerLayout drawer = main.findViewById(R.id.id_drawerLayout);
        // 抽屉的滑动动画：一帧一帧推进
        for (int frame = 0; frame < 100 && !drawer.isDrawerOpen(Gravity.LEFT); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        waitForTexts(main.findViewById(R.id.ll_dynamic).getRootView(), me.nickname);

        // Once the gold event is posted, 12.5 is shown with two decimals as 12.50.
        BaseApplication.selfInfo.setGold(12.5);
        EventBus.getDefault().post(new UpdateGoldEvent());
        assertEquals("12.50", ((TextView) main.findViewById(R.id.tv_balance)).getText().toString());

        main.findViewById(R.id.ll_guide_order).performClick();
        // Each read passes the opposite of the expected value as its default, so a missing extra
        // fails the check.
        assertTrue(started(main, OrderListActivity.class).getBooleanExtra("GUIDE_PAGE", false));
        main.findViewById(R.id.ll_user_order).performClick();
        assertFalse(started(main, OrderListActivity.class).getBooleanExtra("GUIDE_PAGE", true));
        main.findViewById(R.id.iv_user_info_ava).performClick();
        assertEquals(me.uid, started(main, UserInfoActivity.class).getIntExtra("USER_ID", 0));

        main.findViewById(R.id.iv_setting).performClick();
        Activity settings = Screens.open(started(main, SettingActivity.class));
        settings.findViewById(R.id.btn_logout).performClick();
        // Logging out opens the login screen and clears the saved token to an empty string.
        assertTrue(Screens.next(settings) instanceof LoginActivity);
        assertEquals("", PrefsHelper.getString("user_token", ""));
    }
}
