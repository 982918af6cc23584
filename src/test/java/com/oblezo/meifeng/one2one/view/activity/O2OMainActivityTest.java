/*
 * Tests of O2OMainActivity with a user signed in through BackendRule.logIn, against the backend's
 * seeded guides. page switches the ViewPager to a tab and polls until that tab's list shows an
 * exact row count. The tests then tap rows, sheets and buttons and check the intent started or the
 * state kept on the server object. The class runs on a 1600dp-tall screen so every row is laid out
 * at once; the load-more test overrides this with a short screen so the list can scroll.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.view.fragments.HomeFollowFragment;
import com.oblezo.meifeng.one2one.view.fragments.HomeGuideFragment;
import com.oblezo.meifeng.one2one.view.fragments.HomeStrategyFragment;
import com.oblezo.meifeng.one2one.view.fragments.HomeTourismFragment;
import com.oblezo.meifeng.view.activity.TourismItieneratyListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The O2O home: its four tag pages, the sort and online-state sheets and the control bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class O2OMainActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private O2OMainActivity open(BackendServer.User user) {
        // logIn runs before the activity is built, so the stored token and
        // BaseApplication.selfInfo are already in place when the activity is created.
        backend.logIn(user);
        return Robolectric.buildActivity(O2OMainActivity.class).setup().get();
    }

    /** The list of the page of this type, once it shows this many rows. */
    private RecyclerView page(O2OMainActivity main, int index, final Class<? extends Fragment> type, final int rows)
            throws Exception {
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(index);
        // This final copy exists only because the anonymous Callable must capture a final
        // variable.
        final O2OMainActivity host = main;
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment page = Screens.fragment(host.getSupportFragmentManager(), type);
                // The count must match exactly: both too few and too many rows keep waiting.
                // Callers therefore pass a count that includes non-guide rows such as the banner
                // at position 0.
                return page != null && page.getView() != null
                        && ((RecyclerView) page.getView().findViewById(R.id.rv_home_guide)).getChildCount() == rows;
            }
        });
        // The fragment is looked up again after the wait, because the one found inside the
        // Callable is not reachable from here.
        return Screens.fragment(main.getSupportFragmentManager(), type).getView().findViewById(R.id.rv_home_guide);
    }

    /** The guides' nicknames in the order the guide page shows them. */
    private List<String> guideOrder(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_nickname);
            // Rows without tv_nickname, such as the banner, are skipped, so the list holds only
            // guide names.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private View dialogView(Activity host, String tag, int id) {
        // One idle pass lets the sheet's DialogFragment commit and create its dialog before the
        // lookup. A tag that is not shown makes dialog null and the next line throw.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) ((O2OMainActivity) host).getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().findViewById(id);
    }

    private static Intent started(Activity from, Class<?> type) {
        // Consumes the next started activity and fails unless it targets type. When nothing was
        // started, intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void guidePageListsByCreditsAndSortsByDistance() throws Exception {
        List<BackendServer.User> guides = backend.server.getGuides();
        O2OMainActivity main = open(guides.get(2));
        // Four rows means the banner plus the three seeded guides. The first order, guide 1, then
        // 0, then 2, is the one the test name calls the order by credits.
        final RecyclerView list = page(main, 0, HomeGuideFragment.class, 4);
        assertEquals(Arrays.asList(guides.get(1).nickname, guides.get(0).nickname, guides.get(2).nickname), guideOrder(list));

        main.findViewById(R.id.right_sort).performClick();
        dialogView(main, "SortDialog", R.id.tv_nearby).performClick();
        // After nearby is chosen in SortDialog, the rows are polled until they read guide 2, then
        // 0, then 1.
        final List<String> nearby = Arrays.asList(guides.get(2).nickname, guides.get(0).nickname, guides.get(1).nickname);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nearby.equals(guideOrder(list));
            }
        });

        // Child 1 is the first guide row after the banner, which is guide 2 in the nearby order.
        // Guide 2's uid must therefore be the OTHER_ID extra of the room screen that starts.
        list.getChildAt(1).performClick();
        assertEquals(guides.get(2).uid, started(main, RoomUserActivity.class).getIntExtra("OTHER_ID", 0));
    }

    @Test
    public void tappingTheAdBannerOfTheGuidePageOpensNoRoom() throws Exception {
        O2OMainActivity main = open(backend.server.getGuides().get(0));
        // Child 0 is the banner row, and tapping it must start no activity at all.
        page(main, 0, HomeGuideFragment.class, 4).getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void loadingMoreAtTheEndSaysWhenNoneAreLeft() throws Exception {
        O2OMainActivity main = open(backend.server.getGuides().get(0));
        RecyclerView list = page(main, 0, HomeGuideFragment.class, 3);
        list.scrollBy(0, 5000);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多了~".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void tourPlanAndFollowRowsOpenTheirPages() throws Exception {
        List<BackendServer.User> guides = backend.server.getGuides();
        O2OMainActivity main = open(guides.get(2));
        // Each page call switches tab and waits for that tab's own row count: 3 on the tour page
        // and 2 on the strategy and follow pages. getIntExtra's default of 0 makes a missing extra
        // fail against the expected 1.
        page(main, 1, HomeTourismFragment.class, 3).getChildAt(2).performClick();
        assertEquals(1, started(main, TourismInfoActivity.class).getIntExtra("TOURISM_ID", 0));
        page(main, 2, HomeStrategyFragment.class, 2).getChildAt(1).performClick();
        assertEquals(1, started(main, StrategyInfoActivity.class).getIntExtra("STRATEGY_ID", 0));
        page(main, 3, HomeFollowFragment.class, 2).getChildAt(0).performClick();
        assertEquals(guides.get(1).uid, started(main, RoomUserActivity.class).getIntExtra("OTHER_ID", 0));
    }

    @Test
    public void onlineStateIsSetOnTheBackend() throws Exception {
        final BackendServer.User me = backend.server.getGuides().get(0);
        O2OMainActivity main = open(me);
        final TextView state = main.findViewById(R.id.online_state);
        main.findViewById(R.id.online_state_btn).performClick();
        dialogView(main, "showOnlineStateDialog", R.id.tv_offline).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "休息".equals(state.getText().toString());
            }
        });
        // The offline choice must reach the backend. The user's live record on the server object
        // is read directly and must hold status 4.
        assertEquals(4, me.user_live.status);

        // 没有直播间的用户：后台拒绝，状态不变
        BackendServer.Live live = me.user_live;
        // The server object is changed in place, so the next request sees the user without a live
        // record. The old record is kept in live to check afterwards that the refused request left
        // it alone.
        me.user_live = null;
        main.findViewById(R.id.online_state_btn).performClick();
        dialogView(main, "showOnlineStateDialog", R.id.tv_online).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "你还没有直播间".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("休息", state.getText().toString());
        // The kept record still holds status 4, so the refused online request changed nothing on
        // it.
        assertEquals(4, live.status);
    }

    @Test
    public void controlBarOpensTheOwnPagesAndMessages() throws Exception {
        BackendServer.User me = backend.server.getGuides().get(0);
        O2OMainActivity main = open(me);
        // started consumes each intent, so every check sees only the start caused by the tap just
        // before it.
        main.findViewById(R.id.tourism_btn).performClick();
        started(main, TourismItieneratyListActivity.class);
        main.findViewById(R.id.room_btn).performClick();
        // With 0 as the default, a missing CALL_ACTION extra fails against the expected 1.
        assertEquals(1, started(main, RoomGuideActivity.class).getIntExtra("CALL_ACTION", 0));

        main.findViewById(R.id.msg_btn).performClick();
        // The message screen is opened with Screens.next and must show its empty-list text.
        assertTrue(Screens.texts(Screens.next(main).getWindow().getDecorView()).contains("暂无消息"));

        main.findViewById(R.id.left_my).performClick();
        Activity my = Screens.next(main);
        List<String> texts = Screens.texts(my.getWindow().getDecorView());
        // The profile screen must show the nickname, the honey count followed by its unit text,
        // and the expiry text.
        assertTrue(texts.containsAll(Arrays.asList(me.nickname, me.honey + "个蜂蜜", "2030-12-31到期")));
        TextView nickname = my.findViewById(R.id.tv_nickname);
        // Index 2 of getCompoundDrawables is the right-hand drawable, and non-empty bounds show it
        // is set and sized. A null drawable there makes this line throw.
        assertFalse(nickname.getCompoundDrawables()[2].getBounds().isEmpty());
    }
}
