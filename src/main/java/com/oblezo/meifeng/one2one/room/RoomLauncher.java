/*
 * Provides static helpers that build Intents and start the room screens. The guide video room gets
 * only a guide id. The three call helpers put the same extras: avatar, nickname, the other user's
 * id, an outgoing-call entity, NEED_CHECK_TIME and ENTRY_AND_CALL set to true, and CALL_ACTION 2.
 * They differ only in the target activity and in whether a result is requested.
 */
package com.oblezo.meifeng.one2one.room;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.view.activity.RoomGuideActivity;
import com.oblezo.meifeng.one2one.view.activity.RoomUserActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.GuideVideoRoomActivity;

public class RoomLauncher {
    /**
     * Passes only the guide id, under the key GUIDE_ID.
     */
    public static void openGuideVideoRoom(Context context, int guideId) {
        Intent intent = new Intent(context, GuideVideoRoomActivity.class);
        intent.putExtra("GUIDE_ID", guideId);
        context.startActivity(intent);
    }

    /**
     * Starts RoomUserActivity from the given Context without asking for a result.
     */
    public static void openRoomUser(Context context,
                                    int otherId,
                                    String avatar,
                                    String nickname,
                                    OutGoingCallEntity outGoingCallEntity) {

        Intent intent = new Intent(context, RoomUserActivity.class);
        intent.putExtra("OUTGOING_CALL_AVA", avatar);
        intent.putExtra("OUTGOING_CALL_NICKNAME", nickname);
        intent.putExtra("NEED_CHECK_TIME", true);
        intent.putExtra("OTHER_ID", otherId);
        intent.putExtra("CALL_ACTION", 2);
        intent.putExtra("ENTRY_AND_CALL", true);
        // The cast selects the Parcelable overload of putExtra; the entity must implement
        // Parcelable, or the cast throws ClassCastException at run time.
        intent.putExtra("OUTGOING_CALL_ENTITY", (Parcelable) outGoingCallEntity);
        context.startActivity(intent);
    }

    /**
     * Same extras as openRoomUser, but started for a result, so the caller's onActivityResult
     * receives request code 28.
     */
    public static void openRoomUserForResult(BaseActivity activity,
                                             int otherId,
                                             String avatar,
                                             String nickname,
                                             OutGoingCallEntity outGoingCallEntity) {

        Intent intent = new Intent(activity, RoomUserActivity.class);
        intent.putExtra("OUTGOING_CALL_AVA", avatar);
        intent.putExtra("OUTGOING_CALL_NICKNAME", nickname);
        intent.putExtra("NEED_CHECK_TIME", true);
        intent.putExtra("OTHER_ID", otherId);
        intent.putExtra("CALL_ACTION", 2);
        intent.putExtra("ENTRY_AND_CALL", true);
        intent.putExtra("OUTGOING_CALL_ENTITY", (Parcelable) outGoingCallEntity);
        // Request code 28 is what the calling activity must match when the result arrives.
        activity.startActivityForResult(intent, 28);
    }

    /**
     * Same extras as the user variant, but the call opens RoomGuideActivity from a plain Context
     * without asking for a result.
     */
    public static void openRoomGuide(Context context,
                                     int otherId,
                                     String avatar,
                                     String nickname,
                                     OutGoingCallEntity outGoingCallEntity) {

        Intent intent = new Intent(context, RoomGuideActivity.class);
        intent.putExtra("OUTGOING_CALL_AVA", avatar);
        intent.putExtra("OUTGOING_CALL_NICKNAME", nickname);
        intent.putExtra("NEED_CHECK_TIME", true);
        intent.putExtra("OTHER_ID", otherId);
        intent.putExtra("CALL_ACTION", 2);
        intent.putExtra("ENTRY_AND_CALL", true);
        intent.putExtra("OUTGOING_CALL_ENTITY", (Parcelable) outGoingCallEntity);
        context.startActivity(intent);
    }
}
