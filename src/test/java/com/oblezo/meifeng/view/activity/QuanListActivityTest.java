/*
 * Robolectric tests that drive the dynamics list screen against the in-process server held by
 * BackendRule: listing a guide's posts, opening one, publishing a new post, deleting one's own and
 * loading more pages. Each test first signs in a seeded guide through backend.logIn, then builds
 * the screen with one intent extra through open. Server answers arrive asynchronously, so checks
 * poll with Screens.waitUntil instead of asserting at once. Sub-screens are reached with
 * Screens.next, and the test hands their result back to the list itself with
 * shadowOf(...).receiveResult.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuanListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** As the guide page opens a guide's dynamics (UID), or the side menu one's own (IS_MINE). */
    private Activity open(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuanListActivity.class);
        // The value's runtime type picks the putExtra overload: an Integer goes in as an int
        // extra, and anything else is cast to Boolean, so a value of any other type throws
        // ClassCastException here.
        if (value instanceof Integer) {
            intent.putExtra(extra, (Integer) value);
        } else {
            intent.putExtra(extra, (Boolean) value);
        }
        // setup() runs the create, start, resume and visible steps, so the views are laid out
        // before the test looks them up.
        return Robolectric.buildActivity(QuanListActivity.class, intent).setup().get();
    }

    /**
     * Polls until the text's presence among the list's texts equals shown, so the same helper
     * waits for a row to appear (true) or to disappear (false).
     */
    private static void waitForText(final Activity activity, final String text, final boolean shown) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(activity.findViewById(R.id.rv_quan_detail)).contains(text) == shown;
            }
        });
    }

    @Test
    public void guidesDynamicsListedAndARowOpensItsDetail() throws Exception {
        // getGuides sorts by uid, so index 2 is the third seeded guide; the viewer is not the
        // guide whose list is opened below.
        backend.logIn(backend.server.getGuides().get(2));
        BackendServer.User guide = backend.server.getGuides().get(0);
        Activity list = open("UID", guide.uid);
        waitForText(list, "明早六点断桥看日出，有一起的吗", true);
        waitForText(list, "雨后的西湖，苏堤上几乎没有人", true);
        assertTrue(Screens.texts(list.findViewById(R.id.rv_quan_detail)).contains(guide.nickname));

        ((RecyclerView) list.findViewById(R.id.rv_quan_detail)).getChildAt(1).performClick();
        Activity detail = Screens.next(list);
        assertTrue(detail instanceof QuanDetailActivity);
        waitForText(detail, "这个角度真好看");
    }

    /**
     * Unlike the three-argument overload, this one searches the whole window's decor view, so it
     * works on a screen that has no rv_quan_detail.
     */
    private static void waitForText(final Activity detail, final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(detail.getWindow().getDecorView()).contains(text);
            }
        });
    }

    @Test
    public void publishedDynamicShowsInMyList() throws Exception {
        // 启动页的定位（杭州）；定位服务一个进程只启动一次，先前的启动定位过的结果还在
        Robolectric.buildActivity(StartupActivity.class).setup();
        // BaseApplication.locationCity must be set before posting, because the final assertion
        // expects the new row's time line to read "刚刚 杭州".
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseApplication.locationCity != null;
            }
        });
        BackendServer.User me = backend.logIn(backend.server.getGuides().get(2));
        final Activity list = open("IS_MINE", true);
        list.findViewById(R.id.tv_right_sub).performClick();
        final Activity input = Screens.next(list);
        assertTrue(input instanceof InputActivity);
        ((EditText) input.findViewById(R.id.edit_content)).setText("外滩的晚风，今晚八点见");
        input.findViewById(R.id.tv_right_sub).performClick();
        // The input screen finishes itself after submitting; its result code is checked and then
        // passed back to the list, which must reload to show the new post.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return input.isFinishing();
            }
        });
        assertEquals(1002, shadowOf(input).getResultCode());
        shadowOf(list).receiveResult(input.getIntent(), 1002, null);
        waitForText(list, "外滩的晚风，今晚八点见", true);
        assertTrue(Screens.texts(list.findViewById(R.id.rv_quan_detail)).contains(me.nickname));
        // findViewById returns the first tv_time in the view tree, which this test expects to
        // belong to the newly published post.
        assertEquals("刚刚 杭州", ((TextView) list.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void ownDynamicDeletedOthersHaveNoDelete() throws Exception {
        backend.logIn(backend.server.getGuides().get(0));
        Activity list = open("IS_MINE", true);
        waitForText(list, "明早六点断桥看日出，有一起的吗", true);
        RecyclerView rows = list.findViewById(R.id.rv_quan_detail);
        // Deletes the first row's post; the list must then drop that text and keep exactly one
        // row.
        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        waitForText(list, "明早六点断桥看日出，有一起的吗", false);
        assertEquals(1, rows.getAdapter().getItemCount());

        // Signing in as another guide and opening the first guide's list by UID shows that guide's
        // post without a usable delete button.
        backend.logIn(backend.server.getGuides().get(2));
        Activity other = open("UID", backend.server.getGuides().get(0).uid);
        waitForText(other, "雨后的西湖，苏堤上几乎没有人", true);
        // isShown is false when the view or any ancestor is not visible, so this holds whether
        // tv_del itself or its row is hidden.
        assertFalse(((RecyclerView) other.findViewById(R.id.rv_quan_detail)).getChildAt(0).findViewById(R.id.tv_del).isShown());
    }

    @Test
    public void moreRowsLoadAtTheEndUntilNoneAreLeft() throws Exception {
        backend.logIn(backend.server.getGuides().get(1));
        // Posts 21 dynamics straight through the API as the signed-in guide, blocking on each,
        // before the screen opens: a first page of 20 is full and exactly one row is left for the
        // second page.
        ApiService.DynamicApi api = RetrofitProvider.defaultRetrofit.create(ApiService.DynamicApi.class);
        for (int i = 1; i <= 21; i++) {
            api.addDynamic("post" + i, "杭州", "", "", 30.24, 120.1).blockingFirst();
        }
        Activity list = open("IS_MINE", true);
        final RecyclerView rows = list.findViewById(R.id.rv_quan_detail);
        waitForRows(rows, 20);
        // A huge scroll reaches the end of the list and triggers the next page. The second scroll
        // finds nothing more, so a toast appears and the count stays at 21.
        rows.scrollBy(0, 1000000);
        waitForRows(rows, 21);
        rows.scrollBy(0, 1000000);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多了~".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(21, rows.getAdapter().getItemCount());
    }

    /**
     * Waits for an exact count, so a list that overshoots the expected number never satisfies it.
     */
    private static void waitForRows(final RecyclerView rows, final int count) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count;
            }
        });
    }
}
