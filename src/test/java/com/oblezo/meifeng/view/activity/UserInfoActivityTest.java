/*
 * Robolectric tests of the profile screen against BackendRule's server: another guide's profile,
 * with its dynamics and a message button, and one's own profile without the button. Each test
 * loads the preload data into BaseApplication first, signs in a seeded guide, and opens the
 * profile by USER_ID through open. open returns only once the list adapter has rows.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The start has loaded the preload data (relationship states). */
    @Before
    public void preload() {
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
    }

    /** As the side menu and the guide page open a profile. */
    private Activity open(BackendServer.User user) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("USER_ID", user.uid);
        final Activity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returning only after the adapter has at least one item lets the tests read a
                // filled list instead of an empty first layout.
                return ((RecyclerView) profile.findViewById(R.id.rv_user_info)).getAdapter().getItemCount() > 0;
            }
        });
        return profile;
    }

    @Test
    public void guidesProfileWithDynamicsOpensADynamic() throws Exception {
        backend.logIn(backend.server.getGuides().get(2));
        BackendServer.User guide = backend.server.getGuides().get(0);
        Activity profile = open(guide);
        final RecyclerView rows = profile.findViewById(R.id.rv_user_info);
        assertTrue(Screens.texts(rows).contains(guide.nickname));
        assertTrue(Screens.texts(rows).contains("NO." + guide.uid));
        // tv_conn is visible on another user's profile and gone on one's own, as the second test
        // checks.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_conn).getVisibility());
        // header, counts, title, info, title, then the two dynamics, latest first
        assertEquals(7, rows.getAdapter().getItemCount());

        // Scrolling to position 5 makes the row get laid out. findViewByPosition gives null for
        // rows that are not laid out, so the wait for the text comes before the click.
        rows.getLayoutManager().scrollToPosition(5);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(rows).contains("明早六点断桥看日出，有一起的吗");
            }
        });
        rows.getLayoutManager().findViewByPosition(5).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(QuanDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Position 5 is the first dynamic, the latest, which the test expects to have id 2.
        assertEquals(2, opened.getIntExtra("QUAN_ID", 0));
    }

    @Test
    public void ownProfileHasNoPrivateMessage() throws Exception {
        BackendServer.User me = backend.logIn(backend.server.getGuides().get(1));
        Activity profile = open(me);
        assertTrue(Screens.texts(profile.findViewById(R.id.rv_user_info)).contains(me.nickname));
        assertEquals(View.GONE, profile.findViewById(R.id.tv_conn).getVisibility());
    }
}
