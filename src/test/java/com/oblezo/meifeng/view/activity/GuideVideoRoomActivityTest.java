/*
 * Drives a guide's video room through Robolectric against the backend rule's server. The first
 * server guide signs in and reaches the room through the room entry sheet on the main screen, and
 * ownRoom is that shared path. A visitor test instead signs up a new user and reaches the same
 * guide's room from the home guide list. After each tap the tests wait for text instead of
 * asserting at once, because the screens load their data asynchronously, and each change is
 * checked on screen and, where possible, on the server.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.one2one.view.fragments.MainHomeGuideFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A guide's room: the guide's own (state, room data) and a visitor's (follow). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class GuideVideoRoomActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User xiaoman;

    @Before
    public void setUp() {
        // Cleared before each test so IM state left by an earlier test cannot reach this one.
        ImHub.reset();
        // The first guide on the server owns the room in every test here.
        xiaoman = backend.server.getGuides().get(0);
    }

    /** The guide's own room, opened from the room entry sheet of the main screen. */
    private GuideVideoRoomActivity ownRoom() throws Exception {
        MainControlActivity main = OneToOne.mainScreenAs(xiaoman);
        main.findViewById(R.id.action_video).performClick();
        View entry = OneToOne.dialog(main, "RoomEnteryDialog");
        // Waiting for this label makes sure the sheet has finished showing its entries before the
        // guide entry is tapped.
        OneToOne.waitForText(entry, "我的向导空间");
        entry.findViewById(R.id.ll_action_guide).performClick();
        GuideVideoRoomActivity room = (GuideVideoRoomActivity) Screens.next(main);
        // The nickname is shown with a leading @, and waiting for it means the room's data has
        // arrived before the caller acts on the room.
        OneToOne.waitForText(room.findViewById(R.id.tv_nickname), "@" + xiaoman.nickname);
        return room;
    }

    @Test
    public void aGuideOpensTheOwnRoomAndGoesToRest() throws Exception {
        GuideVideoRoomActivity room = ownRoom();
        assertEquals("在线", Screens.texts(room.findViewById(R.id.tag_online_state)).get(0));
        // The action bar is hidden in the owner's own room, while the visitor test expects it to
        // be visible.
        assertEquals(View.GONE, room.findViewById(R.id.action_container).getVisibility());

        room.findViewById(R.id.iv_set_state).performClick();
        OneToOne.dialog(room, "showOnlineStateDialog").findViewById(R.id.tv_offline).performClick();
        OneToOne.waitForText(room.findViewById(R.id.tag_online_state), "休息");
        // The label could change locally, so the guide's record on the server is checked as well.
        assertEquals(4, xiaoman.user_live.status);
    }

    @Test
    public void roomReloadedAfterRoomDataKeepsEachVideoOnce() throws Exception {
        GuideVideoRoomActivity room = ownRoom();
        RecyclerView videos = room.findViewById(R.id.rv_video_pic);
        int count = videos.getAdapter().getItemCount();
        // With at least two videos, a reload that added the rows again would change the count, so
        // the check below needs this precondition to mean anything.
        assertTrue(count > 1);
        room.findViewById(R.id.action_room_data).performClick();
        ShadowActivity.IntentForResult data = shadowOf(room).getNextStartedActivityForResult();
        // The title is changed on the server before the result comes back, so seeing it on screen
        // proves the room reloaded its data.
        xiaoman.user_live.title = "西湖边的清晨";
        shadowOf(room).receiveResult(data.intent, 1002, null);
        OneToOne.waitForText(room.findViewById(R.id.tv_detail), "西湖边的清晨");
        // The count is the same after the reload, so the list was replaced and not appended to.
        assertEquals(count, videos.getAdapter().getItemCount());
    }

    @Test
    public void aVisitorOpensAGuideRoomFromTheHomeListAndFollows() throws Exception {
        BackendServer.User me = OneToOne.signUp(backend.server, "13700000003");
        MainControlActivity main = OneToOne.mainScreenAs(me);
        RecyclerView guides = Screens.fragment(main.getSupportFragmentManager(), MainHomeGuideFragment.class)
                .getView().findViewById(R.id.rv_home_guide);
        OneToOne.waitForText(guides, xiaoman.nickname);
        // Clicks every visible row whose texts include the guide's nickname. If no row matches, no
        // room opens and Screens.next fails.
        for (int i = 0; i < guides.getChildCount(); i++) {
            if (Screens.texts(guides.getChildAt(i)).contains(xiaoman.nickname)) {
                guides.getChildAt(i).performClick();
            }
        }
        Activity room = Screens.next(main);
        OneToOne.waitForText(room.findViewById(R.id.tv_detail), xiaoman.user_live.title);
        assertEquals(View.VISIBLE, room.findViewById(R.id.action_container).getVisibility());

        room.findViewById(R.id.iv_follow).performClick();
        OneToOne.waitForToast("关注成功!");
        // The follow is checked on the server through the follow list endpoint, whose JSON must
        // contain the guide's uid.
        assertTrue(OneToOne.post(backend.server, me, "/app/home/follow/info", "startrow=1&endrow=10")
                .toString().contains("\"uid\":" + xiaoman.uid));
    }

    @Test
    public void sharingTheOwnRoomToQqLinksToTheGuideAndShowsTheResult() throws Exception {
        GuideVideoRoomActivity room = ownRoom();
        room.findViewById(R.id.action_share).performClick();
        OneToOne.dialog(room, "ShareDialog").findViewById(R.id.action_qq).performClick();
        ShadowActivity.IntentForResult qq = shadowOf(room).getNextStartedActivityForResult();
        // The shared link must lead to this guide through its uid.
        assertTrue(qq.intent.getStringExtra("targetUrl").endsWith("uid=" + xiaoman.uid));
        // Answering the QQ screen with OK and an empty intent must lead to the success toast.
        shadowOf(room).receiveResult(qq.intent, Activity.RESULT_OK, new Intent());
        OneToOne.waitForToast("分享成功");
    }
}
