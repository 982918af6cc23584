/*
 * Tests the dynamic detail screen for QUAN_ID 1, logged in as the user at guide index 2. It covers
 * praise toggling, commenting, replying and a refused blank comment. Each change is checked on the
 * open screen and through the result code 1002 the screen sets. It is also checked by opening a
 * second detail that loads afresh, to see that the server kept it.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuanDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private Activity detail;

    /** The seeded guide's older dynamic (id 1, praised by this user, one comment), opened as the list opens it. */
    @Before
    public void openDetail() throws Exception {
        backend.logIn(backend.server.getGuides().get(2));
        detail = open();
    }

    private Activity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuanDetailActivity.class).putExtra("QUAN_ID", 1);
        Activity activity = Robolectric.buildActivity(QuanDetailActivity.class, intent).setup().get();
        // A text from the seeded comment; once it shows, the detail has loaded.
        waitFor(activity, "这个角度真好看", true);
        return activity;
    }

    private static void waitFor(final Activity activity, final String text, final boolean shown) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With shown false the same helper waits for a text to disappear.
                return Screens.texts(activity.getWindow().getDecorView()).contains(text) == shown;
            }
        });
    }

    private void send(String comment) {
        EditText input = detail.findViewById(R.id.et_input);
        input.setText(comment);
        // Sends through the keyboard's send action, not a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /**
     * The seeded praise is taken back and given again, and the praiser row hides and reappears
     * with it.
     */
    @Test
    public void praiseTakenBackAndGivenAgain() throws Exception {
        final View praisers = detail.findViewById(R.id.ll_sub_container);
        assertTrue(praisers.isShown());
        detail.findViewById(R.id.tv_add_sub).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praisers.getVisibility() == View.GONE;
            }
        });
        // The screen sets result 1002 once the praise changes.
        assertEquals(1002, shadowOf(detail).getResultCode());
        // The server keeps it: a fresh detail shows no praise either.
        assertEquals(View.GONE, open().findViewById(R.id.ll_sub_container).getVisibility());

        // A second click on the same button on the first screen restores the praise.
        detail.findViewById(R.id.tv_add_sub).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return praisers.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void commentAndReplyAreListed() throws Exception {
        send("我也想去");
        waitFor(detail, "我也想去", true);
        assertEquals(1002, shadowOf(detail).getResultCode());

        RecyclerView comments = detail.findViewById(R.id.rv_comms);
        // Clicking a comment turns the input into a reply to its author, shown in the hint.
        comments.getChildAt(0).performClick();
        assertEquals("回复:灵隐阿哲", ((EditText) detail.findViewById(R.id.et_input)).getHint().toString());
        send("一起呀");
        // A reply is listed with the replied-to name before its text.
        waitFor(detail, "回复灵隐阿哲: 一起呀", true);
        // A fresh detail shows the reply too, so it was stored.
        assertTrue(Screens.texts(open().getWindow().getDecorView()).contains("回复灵隐阿哲: 一起呀"));
    }

    @Test
    public void blankCommentRefused() throws Exception {
        send("   ");
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入评论内容".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Only the seeded comment is listed, and the change result 1002 is not set.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_comms)).getAdapter().getItemCount());
        assertFalse(shadowOf(detail).getResultCode() == 1002);
    }
}
