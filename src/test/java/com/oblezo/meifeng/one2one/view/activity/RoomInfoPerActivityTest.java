/*
 * Exercises the guide space checklist, reached through the main screen's room entry sheet, against
 * the backend from BackendRule. The helpers chain the navigation: spaceOf goes from the main
 * screen through a room screen to the checklist, and toursOf goes on to the tour list and waits
 * for its count. typeInto answers a text input sub-screen by injecting its result. Each test then
 * acts through views and checks both the screens and what the server holds, through the User
 * objects or POST requests.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.fragments.MyTourismFragment;
import com.oblezo.meifeng.view.activity.GuideVideoRoomActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide space checklist and what it opens: the join-as-guide page, room data and tour services. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RoomInfoPerActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User xiaoman;

    @Before
    public void setUp() {
        ImHub.reset();
        // The first seeded guide; the tests below expect its tour list to read 上架中#1 and its one
        // listed tour to be 西湖十景慢游一日.
        xiaoman = backend.server.getGuides().get(0);
    }

    /** The space checklist, opened from the room entry sheet of the main screen. */
    private Activity spaceOf(BackendServer.User user) throws Exception {
        MainControlActivity main = OneToOne.mainScreenAs(user);
        main.findViewById(R.id.action_video).performClick();
        OneToOne.dialog(main, "RoomEnteryDialog").findViewById(R.id.ll_action_guide).performClick();
        Activity room = Screens.next(main);
        // Which room screen opens differs: a GuideVideoRoomActivity reaches the checklist through
        // its room data action, and any other room goes through tv_entery; in both cases the
        // checklist is the next started activity.
        if (room instanceof GuideVideoRoomActivity) {
            room.findViewById(R.id.action_room_data).performClick();
        } else {
            room.findViewById(R.id.tv_entery).performClick();
        }
        return Screens.next(room);
    }

    /** Opens the space's tour list and waits for its one listed tour. */
    private static Activity toursOf(Activity space) throws Exception {
        space.findViewById(R.id.item_pre_tour_data).performClick();
        Activity tours = Screens.next(space);
        // Waiting for the tab text 上架中#1 makes sure the list has loaded and pins the precondition
        // that exactly one tour is listed.
        OneToOne.waitForText(tours.findViewById(R.id.tabs), "上架中#1");
        return tours;
    }

    /** Feeds a text input sub-screen's answer back, as InputActivity gives it. */
    private static void typeInto(Activity activity, int field, String text) {
        activity.findViewById(field).performClick();
        ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
        // The empty string is passed through unchanged, which the cleared-detail test relies on to
        // blank a field.
        shadowOf(activity).receiveResult(input.intent, 1001, new Intent().putExtra("RESULT_EDITTEXT", text));
    }

    @Test
    public void aUserJoiningAsGuideFindsAnEmptyChecklist() throws Exception {
        // A fresh sign-up has no room data and no tours, so both checklist rows show their
        // unfilled texts, 未完善 and 未发布.
        Activity space = spaceOf(OneToOne.signUp(backend.server, "13700000004"));
        assertTrue(space instanceof RoomInfoPerActivity);
        assertEquals("未完善", Screens.texts(space.findViewById(R.id.tv_room_pre)).get(0));
        assertEquals("未发布", Screens.texts(space.findViewById(R.id.tv_tour_pre)).get(0));
    }

    @Test
    public void theGuideSavesRoomData() throws Exception {
        Activity space = spaceOf(xiaoman);
        space.findViewById(R.id.item_pre_room_data).performClick();
        Activity data = Screens.next(space);
        assertEquals(xiaoman.user_live.title, ((EditText) data.findViewById(R.id.etRoomTitle)).getText().toString());
        ((EditText) data.findViewById(R.id.etRoomTitle)).setText("西湖边的清晨");
        ViewGroup tags = data.findViewById(R.id.warpLinearLayout);
        // The last child of the tag container is the add button; the new tag arrives through the
        // same injected 1001 result.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult input = shadowOf(data).getNextStartedActivityForResult();
        shadowOf(data).receiveResult(input.intent, 1001, new Intent().putExtra("RESULT_EDITTEXT", "夜跑"));
        // This first save has no phone number and must be refused with the 请输入手机号 toast; only the
        // second save, after the number is filled, finishes the screen.
        data.findViewById(R.id.tv_right_sub).performClick();
        OneToOne.waitForToast("请输入手机号");

        ((EditText) data.findViewById(R.id.et_phone_num)).setText("13900000001");
        data.findViewById(R.id.tv_right_sub).performClick();
        OneToOne.waitUntilFinished(data);
        // The data screen reports success with result code 1002, and the server-side user then
        // holds the new title and the added tag, appended last.
        assertEquals(1002, shadowOf(data).getResultCode());
        assertEquals("西湖边的清晨", xiaoman.user_live.title);
        assertEquals("[西湖, 徒步, 摄影, 夜跑]", xiaoman.user_live.tag_list.toString());
    }

    @Test
    public void theGuidePublishesATour() throws Exception {
        Activity space = spaceOf(xiaoman);
        space.findViewById(R.id.item_pre_tour_data).performClick();
        // Both request intents are peeked before Screens.next takes them, because receiveResult
        // needs the original intent to deliver each sub-screen's result code back to its caller.
        Intent toursIntent = shadowOf(space).peekNextStartedActivityForResult().intent;
        Activity tours = Screens.next(space);
        OneToOne.waitForText(tours.findViewById(R.id.tabs), "上架中#1");
        tours.findViewById(R.id.tv_right_sub).performClick();
        Intent publishIntent = shadowOf(tours).peekNextStartedActivityForResult().intent;
        Activity publish = Screens.next(tours);

        typeInto(publish, R.id.action_add_title, "断桥骑行看日出");
        typeInto(publish, R.id.action_add_tourism, "清晨五点从断桥出发");
        publish.findViewById(R.id.tv_right_sub).performClick();
        OneToOne.waitUntilFinished(publish);
        // The publish screen's result code is handed back to the tour list by hand, and the list
        // then reloads so the tab count goes from 1 to 2.
        shadowOf(tours).receiveResult(publishIntent, shadowOf(publish).getResultCode(), null);
        OneToOne.waitForText(tours.findViewById(R.id.tabs), "上架中#2");
        assertTrue(OneToOne.post(backend.server, xiaoman, "/app/tour/list", "type=1&startrow=1&endrow=20&uid=0")
                .toString().contains("断桥骑行看日出"));

        // Leaving the tour list through its back button sets its result code, which is then fed to
        // the checklist so its row shows the new count, 2条.
        tours.findViewById(R.id.rl_activity_title_left).performClick();
        shadowOf(space).receiveResult(toursIntent, shadowOf(tours).getResultCode(), null);
        assertEquals("2条", Screens.texts(space.findViewById(R.id.tv_tour_pre)).get(0));
    }

    @Test
    public void aTourDetailClearedBeforePublishingIsNotSent() throws Exception {
        Activity tours = toursOf(spaceOf(xiaoman));
        tours.findViewById(R.id.tv_right_sub).performClick();
        Activity publish = Screens.next(tours);

        typeInto(publish, R.id.action_add_title, "断桥骑行看日出");
        typeInto(publish, R.id.action_add_tourism, "清晨五点从断桥出发");
        // An empty answer typed after a real one must clear the detail, so the listing below must
        // contain the title but never the earlier detail text.
        typeInto(publish, R.id.action_add_tourism, "");
        publish.findViewById(R.id.tv_right_sub).performClick();
        OneToOne.waitUntilFinished(publish);
        String listed = OneToOne.post(backend.server, xiaoman, "/app/tour/list", "type=1&startrow=1&endrow=20&uid=0").toString();
        assertTrue(listed.contains("断桥骑行看日出"));
        assertFalse(listed.contains("清晨五点从断桥出发"));
    }

    @Test
    public void aTapOnAListedTourOpensItsPreview() throws Exception {
        Activity tours = toursOf(spaceOf(xiaoman));
        RecyclerView listed = Screens.fragment(((FragmentActivity) tours).getSupportFragmentManager(), MyTourismFragment.class)
                .getView().findViewById(R.id.rv_myservice_list);
        OneToOne.waitForText(listed, "西湖十景慢游一日");
        // The first row is the one listed tour, so clicking it opens a preview screen showing
        // 畅游服务预览 and that tour's title.
        listed.getChildAt(0).performClick();
        Activity preview = Screens.next(tours);
        assertTrue(Screens.texts(preview.getWindow().getDecorView()).contains("畅游服务预览"));
        assertEquals("西湖十景慢游一日", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void takingATourDownMovesItToTheOtherTab() throws Exception {
        Activity tours = toursOf(spaceOf(xiaoman));
        RecyclerView listed = Screens.fragment(((FragmentActivity) tours).getSupportFragmentManager(), MyTourismFragment.class)
                .getView().findViewById(R.id.rv_myservice_list);
        OneToOne.waitForText(listed, "西湖十景慢游一日");
        View row = listed.getChildAt(0);
        assertEquals("下架", Screens.texts(row.findViewById(R.id.btn_right)).get(0));
        // A listed tour's right button reads 下架; clicking it must bring the 操作成功 toast, raise the
        // other tab to 已下架#2 and put the tour into the type=2 listing.
        row.findViewById(R.id.btn_right).performClick();
        OneToOne.waitForToast("操作成功");
        OneToOne.waitForText(tours.findViewById(R.id.tabs), "已下架#2");
        assertTrue(OneToOne.post(backend.server, xiaoman, "/app/tour/list", "type=2&startrow=1&endrow=20&uid=0")
                .toString().contains("西湖十景慢游一日"));
    }
}

