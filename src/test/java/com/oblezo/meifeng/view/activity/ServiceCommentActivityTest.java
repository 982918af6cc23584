/*
 * Robolectric tests of the two review screens, run against BackendRule's server with a seeded user
 * signed in. Each screen loads its list asynchronously, and the DeskScreens helpers row,
 * waitForText and waitForToast wait for it. When a screen starts a sub-screen for a result, the
 * test takes the recorded intent from the shadow, then either builds that screen with Screens.open
 * or skips it. It then hands a result back with receiveResult, after which the screen reloads from
 * the server. State is changed through the API with the token of whichever user logIn made
 * current.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.ServiceCommModule;
import com.oblezo.meifeng.view.fragment.CommGuideFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.oblezo.meifeng.view.activity.DeskScreens.row;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForText;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reviews a user sent ("我发出的评价") and reviews a guide received with the guide's replies ("收到的评价"). */
@RunWith(RobolectricTestRunner.class)
public class ServiceCommentActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The host must be a FragmentActivity, or the cast throws; the view is that of the
     * CommGuideFragment that Screens.fragment finds in its support FragmentManager.
     */
    private View shownFragment(Activity host) {
        return Screens.fragment(((FragmentActivity) host).getSupportFragmentManager(), CommGuideFragment.class).getView();
    }

    @Test
    public void sentReviewsOpenTheReviewEditorAndReloadWhenItReturns() throws Exception {
        BackendServer.User guide = backend.server.getGuides().get(0);
        // logIn returns the user it signs in; the test keeps it so it can switch back after acting
        // as the guide.
        BackendServer.User lily = backend.logIn(backend.server.getGuides().get(2));
        Activity mine = Robolectric.buildActivity(ServiceCommentUserActivity.class).setup().get();
        waitForText(mine.getWindow().getDecorView(), "石刻讲得很细，半天不够听。");
        RecyclerView list = mine.findViewById(R.id.rv_comment_list);
        View westLake = row(list, "小满很用心，拍照也好看！");
        assertTrue(Screens.texts(westLake).contains("西湖十景一日慢游"));

        westLake.findViewById(R.id.tv_light).performClick();
        // The editor is not launched: its intent is popped from the shadow, and its extras are
        // compared with the first item of the reviewer's own list, fetched straight from the API
        // (page 1, 20 rows).
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(SendCommentsActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(11, edit.requestCode);
        ServiceCommModule.DataBean.CommListBean sent = RetrofitProvider.defaultRetrofit.create(ApiService.EvaluateApi.class)
                .getMyEvaluateList(1, 20).blockingFirst().getData().getList().get(0);
        assertEquals(sent.getId(), edit.intent.getIntExtra("COMM_ID", 0));
        assertEquals(sent.getService_id(), edit.intent.getIntExtra("SERVICE_ID", 0));

        // Meanwhile the guide replies; the list reloads once the editor reports a change.
        backend.logIn(guide);
        // Runs as the guide. The test then signs back in as the reviewer so that the reload below
        // fetches the reviewer's list.
        RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class).addEvaluateReply(sent.getId(), "欢迎再来杭州").blockingFirst();
        backend.logIn(lily);
        shadowOf(mine).receiveResult(edit.intent, 1002, null);
        waitForText(mine.getWindow().getDecorView(), "回复：欢迎再来杭州");
    }

    @Test
    public void guideRepliesToAReviewAndTheTabsCountAgain() throws Exception {
        backend.logIn(backend.server.getGuides().get(0));
        Activity received = Robolectric.buildActivity(ServiceCommentGuideActivity.class).setup().get();
        // The tab titles carry counts: one unreplied and one replied review at the start, becoming
        // 0 and 2 after the reply below.
        waitForText(received.getWindow().getDecorView(), "待回复(1)");
        waitForText(received.getWindow().getDecorView(), "已回复(1)");
        waitForText(shownFragment(received), "小满很用心，拍照也好看！");
        View review = row((RecyclerView) shownFragment(received).findViewById(R.id.rv_comm_list), "小满很用心，拍照也好看！");
        assertEquals("回复", ((TextView) review.findViewById(R.id.tv_light)).getText().toString());

        review.findViewById(R.id.tv_light).performClick();
        ShadowActivity.IntentForResult request = shadowOf(received).getNextStartedActivityForResult();
        // Unlike the editor above, the input screen is really built from the recorded intent, so
        // its submit runs, and its own result code and intent are passed back.
        Activity input = Screens.open(request.intent);
        ((EditText) input.findViewById(R.id.edit_content)).setText("谢谢Lily，照片我也很喜欢");
        input.findViewById(R.id.tv_right_sub).performClick();
        shadowOf(received).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitForToast("回复成功");
        waitForText(received.getWindow().getDecorView(), "待回复(0)");
        waitForText(received.getWindow().getDecorView(), "已回复(2)");
        final View unreplied = shownFragment(received).findViewById(R.id.rv_comm_list);
        // Polls the unreplied list until the answered review leaves it. Switching the pager to
        // page 1 then brings the reply text into the window.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.texts(unreplied).contains("小满很用心，拍照也好看！");
            }
        });
        ((ViewPager) received.findViewById(R.id.vp_comm_list)).setCurrentItem(1);
        waitForText(received.getWindow().getDecorView(), "回复：谢谢Lily，照片我也很喜欢");
    }

    @Test
    public void phoneButtonDialsTheReviewer() throws Exception {
        backend.logIn(backend.server.getGuides().get(0));
        Activity received = Robolectric.buildActivity(ServiceCommentGuideActivity.class).setup().get();
        waitForText(received.getWindow().getDecorView(), "待回复(1)");
        waitForText(shownFragment(received), "小满很用心，拍照也好看！");
        row((RecyclerView) shownFragment(received).findViewById(R.id.rv_comm_list), "小满很用心，拍照也好看！")
                .findViewById(R.id.tv_gray).performClick();
        // tv_gray starts a dial intent carrying the reviewer's number as a tel: URI; it is only
        // recorded, and no call is placed.
        Intent dial = shadowOf(received).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }
}
