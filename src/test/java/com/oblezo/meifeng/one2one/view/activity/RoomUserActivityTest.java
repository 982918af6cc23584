/*
 * Exercises paid one-to-one video calls, with ImHub peers acting as the other party's phone and
 * BackendServer keeping honey balances and chat status. Outgoing calls start from the home video
 * feed through callFromTheFeed. Incoming ones are placed by a peer's call() and picked up with
 * nextFromApp, because the app starts the ringing screen from its application context. The peer
 * accepts, hangs up or records acks in its events list, and the tests check the room, the
 * settlement screen and the server's balances. Every expected balance is traced from the 100 honey
 * setUp gives the caller.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.one2one.view.fragments.MainHomeVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid video call: calling from the feed, answering an incoming call, the room and the settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RoomUserActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User me;
    private BackendServer.User lily;
    private ImHub.Peer lilyPhone;

    @Before
    public void setUp() throws Exception {
        ImHub.reset();
        // CallFlags.freeCallEnabled is static, so it is set back to false before every test
        // instead of being left over from an earlier one.
        CallFlags.freeCallEnabled = false;
        me = OneToOne.signUp(backend.server, "13700000002");
        // One paid minute or one flower costs 10, so the tests expect 90 after one charge, 80
        // after two and 100 when nothing is charged.
        me.honey = 100;
        // The third seeded guide, whose video the feed is expected to show first, as the wait for
        // @ plus this guide's nickname checks.
        lily = backend.server.getGuides().get(2);
        lilyPhone = ImHub.peer(String.valueOf(lily.uid));
    }

    /** A call still ringing at the end is refused, so its 30 s timeout doesn't run on into a later test. */
    @After
    public void refuseRingingCalls() {
        for (AVChatData call : lilyPhone.calls) {
            lilyPhone.hangUp(call.getChatId());
        }
        // Idling the main looper runs the app's handling of these hang-ups before the next test
        // starts.
        ShadowLooper.idleMainLooper();
    }

    /** Calls the guide of the first video from the feed; the room, once the call rings there. */
    private RoomUserActivity callFromTheFeed() throws Exception {
        MainControlActivity main = OneToOne.mainScreenAs(me);
        ((ViewPager) main.findViewById(R.id.vp_main_home)).setCurrentItem(1);
        RecyclerView feed = Screens.fragment(main.getSupportFragmentManager(), MainHomeVideoFragment.class)
                .getView().findViewById(R.id.rvp_content);
        OneToOne.waitForText(feed, "@" + lily.nickname);
        feed.getChildAt(0).findViewById(R.id.iv_action_call).performClick();
        View sheet = OneToOne.dialog(main, "SendVideoTigDialog");
        // The call sheet must show the balance from setUp before the call is sent.
        OneToOne.waitForText(sheet, "剩余蜂蜜：100蜂蜜");
        sheet.findViewById(R.id.send_dialog).performClick();
        RoomUserActivity room = (RoomUserActivity) Screens.next(main);
        // The room opens before the call reaches the peer, so the helper waits until the peer
        // lists it; tests then read calls.get(0).
        Screens.waitUntil(() -> !lilyPhone.calls.isEmpty());
        return room;
    }

    /** Waits until the call in the room is connected (the calling overlay gone). */
    private static void waitConnected(final Activity room) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return room.findViewById(R.id.fl_call_view_root).getVisibility() == View.GONE;
            }
        });
    }

    /** Waits until the server has the paid chat with this guide open (the guide 在聊). */
    private static void waitChatting(final BackendServer.User guide) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return guide.user_live.status == 2;
            }
        });
    }

    /** The IM messages that reached the other party, once there is one. */
    private static String firstMessage(final ImHub.Peer peer) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !peer.messages().isEmpty();
            }
        });
        // Only the first message is returned; callers check it for a substring such as a type or
        // status field.
        return peer.messages().get(0).getContent();
    }

    /** The activity the app starts from its application context next (incoming calls). */
    private static Activity nextFromApp() throws Exception {
        // A one-element array lets the anonymous Callable pass the intent out, and because
        // getNextStartedActivity removes it, the intent is stored on the same poll that finds it.
        final Intent[] started = new Intent[1];
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The intent the application context started is opened as the test's next screen, since
        // the test itself never started it.
        return Screens.open(started[0]);
    }

    @Test
    public void callFromTheFeedIsAcceptedHungUpAndSettled() throws Exception {
        RoomUserActivity room = callFromTheFeed();
        OneToOne.waitForText(room.findViewById(R.id.tv_nickname), lily.nickname);
        // The chat id of the peer's first call ties together the accept, the server chat and the
        // later hang-up.
        long chatId = lilyPhone.calls.get(0).getChatId();
        lilyPhone.accept(chatId);
        // The guide's app, having answered, opens the paid chat on the server.
        OneToOne.post(backend.server, lily, "/app/live/chat/create", "chat_id=" + chatId + "&uid=" + me.uid + "&type=1");
        waitConnected(room);

        // Hanging up from the caller's side opens SettleActivity showing 消费蜂蜜 and 10 spent; 100
        // less one 10-honey minute leaves 90, and the peer records a hangup event.
        room.findViewById(R.id.iv_call_action).performClick();
        Activity settle = Screens.next(room);
        assertTrue(settle instanceof SettleActivity);
        OneToOne.waitForText(settle.findViewById(R.id.tv_settle_nickname), lily.nickname);
        assertEquals("消费蜂蜜", Screens.texts(settle.findViewById(R.id.tv_settle_heart_title)).get(0));
        assertEquals("10", Screens.texts(settle.findViewById(R.id.tv_settle_honey)).get(0));
        assertEquals(90, me.honey);
        assertTrue(lilyPhone.events.contains("hangup"));
    }

    @Test
    public void answeringAGuideCallOpensThePaidChat() throws Exception {
        OneToOne.mainScreenAs(me);
        // The JSON extra carries the avatar, nickname and title the ringing screen shows; only the
        // nickname is checked.
        long chatId = lilyPhone.call(String.valueOf(me.uid),
                "{\"userAva\":\"" + lily.avatar + "\",\"nickName\":\"" + lily.nickname + "\",\"title\":\"邀请你视频聊天\"}").getChatId();
        Activity ringing = nextFromApp();
        assertTrue(ringing instanceof CallRecActivity);
        OneToOne.waitForText(ringing.findViewById(R.id.tv_nickname), lily.nickname);
        ringing.findViewById(R.id.answer).performClick();
        Activity room = Screens.next(ringing);
        assertTrue(room instanceof RoomUserActivity);
        // Answering as a regular user opens RoomUserActivity, moves the guide's chat to status 2
        // and sends the agree ack to the caller's peer.
        waitChatting(lily);
        assertTrue(lilyPhone.events.contains("ack:CALLEE_ACK_AGREE"));

        // The guide hanging up ends the call from the other side, and the user still pays the
        // minute: 100 to 90.
        lilyPhone.hangUp(chatId);
        Activity settle = Screens.next(room);
        OneToOne.waitForText(settle.findViewById(R.id.tv_settle_honey), "10");
        assertEquals(90, me.honey);
    }

    @Test
    public void aGuideAnsweringACallEarnsTheMinute() throws Exception {
        // Roles are swapped here: the guide's app answers the user's call, opens
        // RoomGuideActivity, and its settlement shows 获得蜂蜜 with 10 earned while the caller drops
        // from 100 to 90.
        BackendServer.User xiaoman = backend.server.getGuides().get(0);
        ImHub.Peer myPhone = ImHub.peer(String.valueOf(me.uid));
        OneToOne.mainScreenAs(xiaoman);
        long chatId = myPhone.call(String.valueOf(xiaoman.uid),
                "{\"userAva\":\"" + me.avatar + "\",\"nickName\":\"" + me.nickname + "\",\"tip\":\"每分钟付给你10蜂蜜\"}").getChatId();
        Activity ringing = nextFromApp();
        OneToOne.waitForText(ringing.findViewById(R.id.tv_tip), "每分钟付给你10蜂蜜");
        ringing.findViewById(R.id.answer).performClick();
        Activity room = Screens.next(ringing);
        assertTrue(room instanceof RoomGuideActivity);
        waitChatting(xiaoman);

        myPhone.hangUp(chatId);
        Activity settle = Screens.next(room);
        OneToOne.waitForText(settle.findViewById(R.id.tv_settle_heart_title), "获得蜂蜜");
        assertEquals("10", Screens.texts(settle.findViewById(R.id.tv_settle_honey)).get(0));
        assertEquals(90, me.honey);
    }

    @Test
    public void aCallerWithoutHoneyIsHungUpOnceAnswered() throws Exception {
        // With a zero balance the answer still opens a room, but the app must show 蜂蜜不足，请充值, hang
        // up on the caller and finish the room.
        me.honey = 0;
        BackendServer.User xiaoman = backend.server.getGuides().get(0);
        ImHub.Peer myPhone = ImHub.peer(String.valueOf(me.uid));
        OneToOne.mainScreenAs(xiaoman);
        myPhone.call(String.valueOf(xiaoman.uid), "{}");
        Activity ringing = nextFromApp();
        ringing.findViewById(R.id.answer).performClick();
        Activity room = Screens.next(ringing);
        OneToOne.waitForToast("蜂蜜不足，请充值");
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return myPhone.events.contains("hangup");
            }
        });
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRejectedCallClosesTheRoomWithoutSettlement() throws Exception {
        RoomUserActivity room = callFromTheFeed();
        // Hanging up before anyone accepts is a refusal: the room shows 对方拒绝 and closes without
        // starting a settlement screen, and the balance stays at 100.
        lilyPhone.hangUp(lilyPhone.calls.get(0).getChatId());
        OneToOne.waitForToast("对方拒绝");
        OneToOne.waitUntilFinished(room);
        assertEquals(null, shadowOf(room).getNextStartedActivity());
        assertEquals(100, me.honey);
    }

    @Test
    public void aFlowerInTheRoomIsPaidAndReachesTheGuide() throws Exception {
        RoomUserActivity room = callFromTheFeed();
        room.findViewById(R.id.action_like).performClick();
        View confirm = OneToOne.dialog(room, "BaseAlertDialog");
        OneToOne.waitForText(confirm, "确认，以后不再提醒");
        // The confirm dialog's button is found by its text among the dialog's touchables, and only
        // the one reading 确认，以后不再提醒 is clicked.
        for (View button : confirm.getTouchables()) {
            if (Screens.texts(button).contains("确认，以后不再提醒")) {
                button.performClick();
            }
        }
        // The first flower takes 100 to 90, and the IM message that reaches the guide carries type
        // 306.
        Screens.waitUntil(() -> me.honey == 90);
        assertTrue(firstMessage(lilyPhone).contains("\"type\":306"));

        // Not to be asked again: the next flower goes at once.
        room.findViewById(R.id.action_like).performClick();
        // The second flower comes with no confirm dialog and takes the balance from 90 to 80.
        Screens.waitUntil(() -> me.honey == 80);
    }

    @Test
    public void aGuideAcceptsATourInvitationDuringACall() throws Exception {
        BackendServer.User xiaoman = backend.server.getGuides().get(0);
        final ImHub.Peer myPhone = ImHub.peer(String.valueOf(me.uid));
        OneToOne.mainScreenAs(xiaoman);
        myPhone.call(String.valueOf(xiaoman.uid), "{}");
        Activity ringing = nextFromApp();
        ringing.findViewById(R.id.answer).performClick();
        RoomGuideActivity room = (RoomGuideActivity) Screens.next(ringing);
        waitChatting(xiaoman);

        // The caller's app invites the guide to the guide's listed tour (id 1).
        OneToOne.post(backend.server, me, "/app/user/tour/add", "tour_id=1");
        View invitation = OneToOne.dialog(room, "BaseAlertDialog_InvitationDialog");
        OneToOne.waitForText(invitation, me.nickname);
        // Accepting the invitation must send the caller an IM whose escaped JSON has status 2, and
        // it must put the tour into the caller's journey list.
        invitation.findViewById(R.id.tv_btn_ok).performClick();
        assertTrue(firstMessage(myPhone).contains("\\\"status\\\":2"));
        assertTrue(OneToOne.post(backend.server, me, "/app/journey/list", "startrow=1&endrow=10")
                .toString().contains("西湖十景慢游一日"));
    }

    @Test
    public void aFreeCallIsOfferedAndCostsNoHoney() throws Exception {
        // One free call credit: the call extra tells the guide about it, the settlement shows 0,
        // the balance stays at 100 and the credit falls to 0.
        me.give_calls = 1;
        RoomUserActivity room = callFromTheFeed();
        long chatId = lilyPhone.calls.get(0).getChatId();
        assertTrue(lilyPhone.calls.get(0).getExtra().contains("Ta使用了1次1分钟免费视频通话机会"));
        lilyPhone.accept(chatId);
        OneToOne.post(backend.server, lily, "/app/live/chat/create", "chat_id=" + chatId + "&uid=" + me.uid + "&type=1");
        waitConnected(room);
        lilyPhone.hangUp(chatId);
        Activity settle = Screens.next(room);
        OneToOne.waitForText(settle.findViewById(R.id.tv_settle_honey), "0");
        assertEquals(100, me.honey);
        assertEquals(0, me.give_calls);
    }

    @Test
    public void anIncomingCallCanBeAnsweredAfterTheMainScreenIsRecreated() throws Exception {
        // recreate() rebuilds the main screen, and an incoming call must still reach the ringing
        // screen and be acked as agreed.
        OneToOne.mainScreenAs(me).recreate();
        lilyPhone.call(String.valueOf(me.uid), "{}");
        Activity ringing = nextFromApp();
        ringing.findViewById(R.id.answer).performClick();
        Screens.next(ringing);
        waitChatting(lily);
        assertTrue(lilyPhone.events.contains("ack:CALLEE_ACK_AGREE"));
    }

    @Test
    public void refusingAnIncomingCallTellsTheCaller() throws Exception {
        OneToOne.mainScreenAs(me);
        lilyPhone.call(String.valueOf(me.uid), "{}");
        Activity ringing = nextFromApp();
        ringing.findViewById(R.id.refuse).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lilyPhone.events.contains("ack:CALLEE_ACK_REJECT");
            }
        });
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void aCallRingingBeforeOwnInfoLoadsCanBeTappedAndRefused() throws Exception {
        OneToOne.mainScreenAs(me);
        // Clearing selfInfo and stopping the backend leaves the app without its own user info when
        // the call rings; answering and then refusing must still send the reject ack.
        BaseApplication.selfInfo = null;
        backend.server.stop();
        lilyPhone.call(String.valueOf(me.uid), "{}");
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still take it and build the ringing screen directly, which destroy() later ends.
        Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<CallRecActivity> ringing = Robolectric.buildActivity(CallRecActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ringing.get().findViewById(R.id.answer).performClick();
        ringing.get().findViewById(R.id.refuse).performClick();
        ringing.destroy();
        Screens.waitUntil(() -> lilyPhone.events.contains("ack:CALLEE_ACK_REJECT"));
    }

    @Test
    public void aSecondCallerIsToldBusyDuringACall() throws Exception {
        OneToOne.mainScreenAs(me);
        lilyPhone.call(String.valueOf(me.uid), "{}");
        Activity ringing = nextFromApp();
        ringing.findViewById(R.id.answer).performClick();
        Screens.next(ringing);
        waitChatting(lily);
        // A second guide calls while the first chat is open at status 2 and must receive the busy
        // ack.
        final ImHub.Peer azhePhone = ImHub.peer(String.valueOf(backend.server.getGuides().get(1).uid));
        azhePhone.call(String.valueOf(me.uid), "{}");
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return azhePhone.events.contains("ack:CALLEE_ACK_BUSY");
            }
        });
    }

    @Test
    public void sharingFromTheRoomAnswersTheListener() throws Exception {
        RoomUserActivity room = callFromTheFeed();
        room.findViewById(R.id.action_share).performClick();
        OneToOne.dialog(room, "ShareDialog").findViewById(R.id.action_qzon).performClick();
        ShadowActivity.IntentForResult qzone = shadowOf(room).getNextStartedActivityForResult();
        // The share intent's targetUrl must end with the called guide's uid, and returning
        // RESULT_CANCELED must make the room show 分享取消.
        assertTrue(qzone.intent.getStringExtra("targetUrl").endsWith("uid=" + lily.uid));
        shadowOf(room).receiveResult(qzone.intent, Activity.RESULT_CANCELED, null);
        OneToOne.waitForToast("分享取消");
    }
}
