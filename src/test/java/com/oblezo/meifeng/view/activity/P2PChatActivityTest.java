/*
 * Tests the one-to-one chat screen against ImHub, where the guide's peer sends into the user's
 * inbox and records what it receives. Each test opens the chat from the session list the way the
 * app does. It then checks the chat list's text, the peer's received messages, or the viewer
 * activity a message row starts. Setup resets the hub, logs in as the user and stores that user's
 * netease_token before openChat builds any screen.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class P2PChatActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private String me;
    private ImHub.Peer guide;

    /** Logged in as a user, also with NetEase as a login leaves it; a guide is the other side. */
    @Before
    public void logIn() {
        // Resets the hub first, so guide.messages() starts empty; blankInputSendsNothing relies on
        // that.
        ImHub.reset();
        BackendServer.User user = backend.server.getGuides().get(2);
        backend.logIn(user);
        PrefsHelper.putString("netease_token", user.netease_token);
        // Both sides use the backend uid as a string for their chat account.
        me = String.valueOf(user.uid);
        guide = ImHub.peer(String.valueOf(backend.server.getGuides().get(0).uid));
    }

    /** The recent chats list shows the guide's message; its row opens the chat, as the app opens it. */
    private Activity openChat() throws Exception {
        // Sent before the session screen is built, so the session list has a row to open.
        guide.sendText(me, "明天几点见？");
        // The app logs in to NetEase when it logs in, before any chat screen opens.
        ActivityController<ChatSessionActivity> controller = Robolectric.buildActivity(ChatSessionActivity.class).create();
        controller.get().loginNetease();
        ChatSessionActivity sessions = controller.start().resume().visible().get();
        final RecyclerView list = sessions.findViewById(R.id.rv_chat_session);
        // The session list fills after the chat login; the test waits for its first row.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        assertTrue(Screens.texts(list).contains("明天几点见？"));
        list.getChildAt(0).performClick();
        final Activity chat = Screens.next(sessions);
        assertTrue(chat instanceof P2PChatActivity);
        // Returns only once the guide's question shows, so every test starts with exactly one item
        // in the chat list.
        waitForText(chat, "明天几点见？");
        return chat;
    }

    private void waitForText(final Activity activity, final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches text anywhere in the chat list, not only in the last row.
                return Screens.texts(activity.findViewById(R.id.rv_chat_list)).contains(text);
            }
        });
    }

    /**
     * A typed message reaches the guide with the user's account as sender. It follows the question
     * in the list, and the input box is cleared.
     */
    @Test
    public void typedMessageReachesTheGuideAndShows() throws Exception {
        Activity chat = openChat();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("十点，断桥见");
        chat.findViewById(R.id.tv_chat_send).performClick();
        waitForText(chat, "十点，断桥见");
        // Runs pending main-thread work so the list and the input have settled before the exact
        // comparisons.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("明天几点见？", "十点，断桥见"), Screens.texts(chat.findViewById(R.id.rv_chat_list)));
        List<IMMessage> received = guide.messages();
        assertEquals("十点，断桥见", received.get(received.size() - 1).getContent());
        assertEquals(me, received.get(received.size() - 1).getFromAccount());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
    }

    /**
     * Picking a photo from the action menu sends an image message holding the file's path. The
     * message joins the chat list and the menu closes.
     */
    @Test
    public void pickedPhotoIsSentToTheGuide() throws Exception {
        // A few bytes are enough for the file; only its path is checked.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "west-lake.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        final Activity chat = openChat();
        chat.findViewById(R.id.tv_chat_action).performClick();
        ShadowLooper.idleMainLooper();
        final RecyclerView menu = chat.findViewById(R.id.rv_input_bar_fragment_container);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The menu must show exactly two entries; the first is clicked.
                return menu.getChildCount() == 2;
            }
        });
        menu.getChildAt(0).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The guide must have received exactly one message, and it must be of image type.
                return guide.messages().size() == 1 && guide.messages().get(0).getMsgType() == MsgTypeEnum.image;
            }
        });
        IMMessage sent = guide.messages().get(0);
        assertEquals(photo.getPath(), ((ImageAttachment) sent.getAttachment()).getPath());
        final RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts adapter items: the question plus the photo make 2.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(View.GONE, chat.findViewById(R.id.fl_chat_action_menu).getVisibility());
    }

    /**
     * Spaces alone send nothing; the list keeps the single item from openChat.
     */
    @Test
    public void blankInputSendsNothing() throws Exception {
        Activity chat = openChat();
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("  ");
        chat.findViewById(R.id.tv_chat_send).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(guide.messages().isEmpty());
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.rv_chat_list)).getAdapter().getItemCount());
    }

    /**
     * Messages that arrive while the chat is open are added at once. The picture shows as an image
     * row and opens with its path in MEDIA_LIST.
     */
    @Test
    public void guidesTextsAndPictureShowWhileTheChatIsOpen() throws Exception {
        Activity chat = openChat();
        File picture = file("duanqiao.jpg");
        guide.sendText(me, "我到断桥了");
        guide.sendText(me, "穿红色外套");
        guide.sendFile(me, MsgTypeEnum.image, picture.getPath(), 0);
        waitForText(chat, "我到断桥了");
        waitForText(chat, "穿红色外套");
        final RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four rows: the question, two texts and the picture at index 3.
                return list.getChildCount() == 4;
            }
        });
        assertTrue(list.getChildAt(3).findViewById(R.id.iv_image_msg).isShown());
        list.getChildAt(3).performClick();
        // Reads the intent the click started without opening the viewer.
        ArrayList<QuanMediaEntity> media = shadowOf(chat).getNextStartedActivity().getParcelableArrayListExtra("MEDIA_LIST");
        assertEquals(picture.getPath(), media.get(0).getUrl());
    }

    /**
     * Messages sent before the chat opens load with it. The picture row opens MediaBrowseActivity,
     * and the video row opens VideoPlayerActivity with a file URI, which then plays.
     */
    @Test
    public void guidesPictureAndVideoOpenTheirViewers() throws Exception {
        File picture = file("sudi.jpg");
        File video = file("sudi.mp4");
        // Sent before openChat adds its question, so the rows run picture, video, question.
        guide.sendFile(me, MsgTypeEnum.image, picture.getPath(), 0);
        guide.sendFile(me, MsgTypeEnum.video, video.getPath(), 0);
        Activity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.rv_chat_list);

        list.getChildAt(0).performClick();
        Intent browse = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaBrowseActivity.class.getName(), browse.getComponent().getClassName());
        ArrayList<QuanMediaEntity> media = browse.getParcelableArrayListExtra("MEDIA_LIST");
        assertEquals(picture.getPath(), media.get(0).getUrl());

        list.getChildAt(1).performClick();
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // VIDEO_PATH carries the file URI string, not the plain path.
        assertEquals(Uri.fromFile(video).toString(), play.getStringExtra("VIDEO_PATH"));
        // Opening the player itself checks that it loads that URI and starts playing.
        VideoView player = Screens.open(play).findViewById(R.id.videoView);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(player).getVideoURIString());
        assertTrue(player.isPlaying());
    }

    /**
     * Writes three bytes into the app's cache dir; only the path is ever compared.
     */
    private static File file(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
