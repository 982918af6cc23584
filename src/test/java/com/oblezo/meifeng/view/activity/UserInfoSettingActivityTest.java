/*
 * Robolectric tests of the profile editor, opened with no extras after the preload data is loaded
 * and the second seeded guide signs in. A test taps a row to open a sub-screen (subScreen), fills
 * or picks there, and passes the result back with finishAndReturn or pick; save then submits and
 * waits for the editor to finish. Assertions read the server's own User object, so they show what
 * the server stored.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The server's User object returned by logIn; its fields change when the editor saves.
     */
    private BackendServer.User me;
    private Activity setting;

    /** The start has loaded the preload data; the side menu opens the editor with no extras. */
    @Before
    public void open() {
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
        me = backend.logIn(backend.server.getGuides().get(1));
        setting = Robolectric.buildActivity(UserInfoSettingActivity.class).setup().get();
    }

    /** Opens the sub-screen a row starts, lets the user act there, and hands its result back. */
    private Activity subScreen(int row) throws Exception {
        // Only opens the sub-screen; the caller acts there and then calls finishAndReturn itself.
        setting.findViewById(row).performClick();
        return Screens.next(setting);
    }

    /**
     * Waits for the sub-screen to finish, then forwards its result code and data to the editor,
     * using the sub-screen's own intent as the request.
     */
    private void finishAndReturn(final Activity sub) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sub.isFinishing();
            }
        });
        shadowOf(setting).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
    }

    /**
     * Waits until rows are laid out, then clicks a child by index, so position must be a row on
     * screen.
     */
    private void pick(Activity list, int position) throws Exception {
        final RecyclerView rows = list.findViewById(R.id.rv_list);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        rows.getChildAt(position).performClick();
        finishAndReturn(list);
    }

    private void save() throws Exception {
        setting.findViewById(R.id.tv_right_sub).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setting.isFinishing();
            }
        });
    }

    @Test
    public void editedProfileSavedOnTheServer() throws Exception {
        assertEquals(me.nickname, ((TextView) setting.findViewById(R.id.tv_nickname)).getText().toString());
        Activity input = subScreen(R.id.ll_nick_name);
        ((EditText) input.findViewById(R.id.edit_content)).setText("阿哲带你逛灵隐");
        input.findViewById(R.id.tv_right_sub).performClick();
        finishAndReturn(input);

        Activity intro = subScreen(R.id.ll_self_intro);
        ((EditText) intro.findViewById(R.id.edit_content)).setText("土生土长的杭州人，带你吃素斋");
        intro.findViewById(R.id.tv_right_sub).performClick();
        finishAndReturn(intro);

        // A row's position and the stored value differ: gender row 1 shows 女 and saves gender 0,
        // constellation row 2 saves 双子座, and marriage row 1 shows 单身 and saves affective 1.
        pick(subScreen(R.id.ll_gender), 1);
        assertEquals("女", ((TextView) setting.findViewById(R.id.tv_gender)).getText().toString());
        pick(subScreen(R.id.ll_constellation), 2);
        pick(subScreen(R.id.ll_marrige), 1);
        assertEquals("单身", ((TextView) setting.findViewById(R.id.tv_marriage)).getText().toString());
        save();

        // Besides the result code, saving updates the server's user, leaves remark empty, and also
        // updates BaseApplication.selfInfo.
        assertEquals(1002, shadowOf(setting).getResultCode());
        assertEquals("阿哲带你逛灵隐", me.nickname);
        assertEquals(0, me.gender);
        assertEquals("双子座", me.constellation);
        assertEquals(1, me.affective);
        assertEquals("土生土长的杭州人，带你吃素斋", me.sign);
        assertEquals(0, me.remark.size());
        assertEquals("阿哲带你逛灵隐", BaseApplication.selfInfo.getNickname());
    }

    /** The upload token comes from app/wcs/authorization. */
    @Test
    public void pickedAvatarUploadedAndSaved() throws Exception {
        // Writes a small file named azhe.png into the public Pictures folder before the avatar row
        // is tapped.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "azhe.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1});
        }
        final String before = me.avatar;
        setting.findViewById(R.id.ll_set_ava).performClick();
        // Passes once the latest dialog is a ProgressDialog that is no longer showing, that is,
        // after the upload's progress dialog has been dismissed.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        save();
        // The saved avatar must start with file: and end in .png, and differ from the seeded one.
        assertTrue(me.avatar.startsWith("file:") && me.avatar.endsWith(".png"));
        assertFalse(before.equals(me.avatar));
    }

    @Test
    public void emptyNicknameRefused() throws Exception {
        Activity input = subScreen(R.id.ll_nick_name);
        ((EditText) input.findViewById(R.id.edit_content)).setText("");
        input.findViewById(R.id.tv_right_sub).performClick();
        finishAndReturn(input);
        setting.findViewById(R.id.tv_right_sub).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "昵称不能为空".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(setting.isFinishing());
        assertEquals("灵隐阿哲", me.nickname);
    }
}
