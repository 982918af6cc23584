/*
 * Drives the video publishing flow against the backend from BackendRule. A guide opens the room
 * entry sheet on the main screen, picks the video action, adds a description and a tag, and
 * publishes. The home video feed is then read back from the backend to check that the new video
 * heads it with its text, tag and uploader.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPickedVideoIsUploadedAndHeadsTheFeed() throws Exception {
        ImHub.reset();
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // The file is written to the public movies directory before the main screen opens, because
        // the assertion below expects the publish screen's VIDEO_PATH extra to end with this name.
        try (FileOutputStream out = new FileOutputStream(new File(movies, "duanqiao.mp4"))) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        BackendServer.User xiaoman = backend.server.getGuides().get(0);
        MainControlActivity main = OneToOne.mainScreenAs(xiaoman);
        main.findViewById(R.id.action_video).performClick();
        OneToOne.dialog(main, "RoomEnteryDialog").findViewById(R.id.ll_action_video).performClick();
        Activity publish = Screens.next(main);
        assertTrue(publish.getIntent().getStringExtra("VIDEO_PATH").endsWith("duanqiao.mp4"));

        ((EditText) publish.findViewById(R.id.et_video_detail)).setText("断桥残雪的早晨");
        publish.findViewById(R.id.tag_root_view).performClick();
        ShadowActivity.IntentForResult tag = shadowOf(publish).getNextStartedActivityForResult();
        // The tag sub-screen's answer is injected with result code 1001 and a RESULT_EDITTEXT
        // extra, the shape every text input answer takes in these tests.
        shadowOf(publish).receiveResult(tag.intent, 1001, new Intent().putExtra("RESULT_EDITTEXT", "西湖"));
        publish.findViewById(R.id.tv_publish).performClick();
        OneToOne.waitForToast("发布成功");
        OneToOne.waitUntilFinished(publish);
        // startrow=1&endrow=1 asks for one row, so the assertions see only the newest video of the
        // feed.
        String feed = OneToOne.post(backend.server, xiaoman, "/app/home/vedio/info", "startrow=1&endrow=1").toString();
        assertTrue(feed.contains("断桥残雪的早晨"));
        assertTrue(feed.contains("\"tag\":\"西湖\""));
        assertEquals(xiaoman.uid, OneToOne.post(backend.server, xiaoman, "/app/home/vedio/info", "startrow=1&endrow=1")
                .getAsJsonObject("data").getAsJsonArray("vedio_list").get(0).getAsJsonObject().get("uid").getAsInt());
    }
}
