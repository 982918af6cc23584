/*
 * Robolectric tests of peer-to-peer calls, run against a BackendRule server and ImHub peers.
 * Before each test, ImHub is reset and the guide at index 2 is logged in. Its NetEase token goes
 * into prefs, and an ImRecentActivity performs the NetEase login. One test places an outgoing call
 * and checks that the callee sees exactly one call and later a hangup. The other two start from an
 * incoming AVChatData handed to MessageActivity and follow its click to P2PRecActivity. They then
 * check either the answer events or that the keyguard lock is enabled again after the answer
 * screen is refused and destroyed.
 */
package com.oblezo.meifeng.p2pvideo;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.view.activity.ImRecentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class P2PCallActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String me;

    /** Logged in, also with NetEase as the app's login leaves it. */
    @Before
    public void logIn() {
        // Reset runs before the login so that peers, calls and events left by an earlier test
        // cannot satisfy this test's waits.
        ImHub.reset();
        BackendServer.User user = backend.logIn(backend.server.getGuides().get(2));
        PrefsHelper.putString("netease_token", user.netease_token);
        Robolectric.buildActivity(ImRecentActivity.class).setup().get().loginNetease();
        // Kept as a string because ImHub peers and call targets are addressed by account strings,
        // as in caller.call(me, ...) and the joined: event.
        me = String.valueOf(user.uid);
    }

    @Test
    public void demoCallReachesItsAccountAndHangsUp() throws Exception {
        // The callee account is a fixed value, not a backend user, and the activity is started
        // without extras; the test expects the call to arrive at this account.
        final ImHub.Peer callee = ImHub.peer("180080");
        Activity call = Robolectric.buildActivity(P2PCallActivity.class).setup().get();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one call must have arrived, because get(0) below takes its chat id.
                return callee.calls.size() == 1;
            }
        });
        // The callee accepts before the hangup click, so the hangup event is checked on a call
        // that was accepted.
        callee.accept(callee.calls.get(0).getChatId());
        call.findViewById(R.id.btn_hangup).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return callee.events.contains("hangup");
            }
        });
    }

    @Test
    public void incomingCallMessageLeadsToAnswering() throws Exception {
        final ImHub.Peer caller = ImHub.peer(String.valueOf(backend.server.getGuides().get(0).uid));
        AVChatData chat = caller.call(me, "{}");
        // CHAT_DATA carries the AVChatData returned by caller.call into MessageActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("CHAT_DATA", chat);
        Activity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        message.findViewById(R.id.tv).performClick();
        // Screens.next gives the screen started from the message; it must be P2PRecActivity for
        // the answer button to exist.
        Activity answer = Screens.next(message);
        assertTrue(answer instanceof P2PRecActivity);
        answer.findViewById(R.id.answer).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both events are required: the callee's agree acknowledgement and the join under
                // this test's account.
                return caller.events.contains("ack:CALLEE_ACK_AGREE") && caller.events.contains("joined:" + me);
            }
        });
    }

    @Test
    public void theLockScreenComesBackWhenTheAnsweredCallCloses() throws Exception {
        AVChatData chat = ImHub.peer(String.valueOf(backend.server.getGuides().get(0).uid)).call(me, "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("CHAT_DATA", chat);
        Activity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        message.findViewById(R.id.tv).performClick();
        // The answer screen is built from the intent MessageActivity started, and the controller
        // is kept so the activity can be destroyed explicitly later.
        ActivityController<P2PRecActivity> answer = Robolectric.buildActivity(P2PRecActivity.class,
                shadowOf(message).getNextStartedActivity()).setup();
        KeyguardManager keyguard = (KeyguardManager) message.getSystemService(Context.KEYGUARD_SERVICE);
        // Read right after the answer screen is set up, before any button is pressed.
        assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());

        answer.get().findViewById(R.id.refuse).performClick();
        // Destroy is driven by hand after the refuse click, and only then is the lock expected to
        // be enabled again.
        answer.destroy();
        assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
    }
}
