/*
 * One Robolectric test of the room entry screen for a signed-in seeded guide: the action label
 * reads as the guide's own space, the tip icon is gone, and tapping ll_action_guide starts
 * RoomGuideActivity with CALL_ACTION 1. getNextStartedActivity only pops the recorded intent, so
 * the room screen itself is never built.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.activity.RoomGuideActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomEnterActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void guideEntersTheirOwnRoomAsCallee() {
        backend.logIn(backend.server.getGuides().get(0));
        Activity enter = Robolectric.buildActivity(RoomEnterActivity.class).setup().get();
        assertEquals("我的向导空间", ((TextView) enter.findViewById(R.id.tv_action_guide)).getText().toString());
        assertEquals(View.GONE, enter.findViewById(R.id.iv_tip).getVisibility());
        enter.findViewById(R.id.ll_action_guide).performClick();
        Intent room = shadowOf(enter).getNextStartedActivity();
        assertEquals(RoomGuideActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1, room.getIntExtra("CALL_ACTION", 0));
    }
}
