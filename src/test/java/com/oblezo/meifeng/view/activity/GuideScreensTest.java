/*
 * End-to-end Robolectric tests of the guide screens, run against a BackendRule server. They cover
 * the guide list and its destination filter, and the guide page with its reviews, services, latest
 * dynamic and booking days. They also cover the service detail and service list, review tag
 * filtering, and opening a chat. Each test opens a screen, waits until the decor view's texts
 * include an expected string, then clicks views. It checks the intent recorded as the shadow
 * activity's next started activity. Setup picks three guides from the server, logs in as the one
 * at index 2, resets the area and loads preload data into BaseApplication.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier gives a 2000dp-tall screen, so lists lay out more rows at once than at the
 * default height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GuideScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Guides at server indexes 0, 1 and 2; lily is the logged-in user unless a test switches with
     * backend.logIn.
     */
    private BackendServer.User xiaoman, azhe, lily;

    @Before
    public void logIn() {
        xiaoman = backend.server.getGuides().get(0);
        azhe = backend.server.getGuides().get(1);
        lily = backend.logIn(backend.server.getGuides().get(2));
        // The list starts on the area picked last (全国 at the start); another test may have left one.
        BaseApplication.currentAreaId = 0;
        // Fetched synchronously with blockingFirst, so preloadInfo is set before any screen opens;
        // the destination popup lists cities in this preload's order.
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
    }

    /**
     * Opens an activity with a single int extra, such as GUIDE_ID, through Screens.open.
     */
    private Activity open(Class<? extends Activity> type, String key, int value) throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value));
    }

    private static void waitForText(final View view, final String text) throws Exception {
        Screens.waitUntil(() -> Screens.texts(view).contains(text));
    }

    private static View row(Activity activity, int list, int position) throws Exception {
        RecyclerView recycler = activity.findViewById(list);
        // Waits for more than position children so that getChildAt(position) is not null; the
        // index counts laid-out children, not adapter positions.
        Screens.waitUntil(() -> recycler.getChildCount() > position);
        return recycler.getChildAt(position);
    }

    @Test
    public void guideListFiltersByDestinationAndOpensTheGuide() throws Exception {
        Activity list = Screens.open(new Intent(RuntimeEnvironment.getApplication(), GuideListActivity.class));
        View root = list.getWindow().getDecorView();
        // Waiting for lily's name means the first page has loaded, so xiaoman's presence is then
        // checked without a wait.
        waitForText(root, lily.nickname);
        assertTrue(Screens.texts(root).contains(xiaoman.nickname));

        list.findViewById(R.id.ll_guilde_list_desination).performClick();
        // 全国, then the open cities in preload order: 北京, 上海, ...
        RecyclerView choices = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_choice);
        // By the order above, index 0 is 全国, 1 is 北京 and 2 is 上海; picking index 2 must drop
        // xiaoman and keep lily.
        choices.getChildAt(2).performClick();
        // The wait is on xiaoman disappearing, because lily was already shown and her name alone
        // would not prove the filter ran.
        Screens.waitUntil(() -> !Screens.texts(root).contains(xiaoman.nickname));
        assertTrue(Screens.texts(root).contains(lily.nickname));

        // After filtering, row 0 is lily's, so the started GuideInfoActivity must carry her uid as
        // GUIDE_ID.
        row(list, R.id.rv_guide_list, 0).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(GuideInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(lily.uid, started.getIntExtra("GUIDE_ID", 0));
    }

    @Test
    public void guidePageShowsReviewServicesAndReserveOpensTheCalendar() throws Exception {
        Activity guide = open(GuideInfoActivity.class, "GUIDE_ID", xiaoman.uid);
        View root = guide.getWindow().getDecorView();
        waitForText(root, "龙井问茶半日游");
        // The canal tour must not appear on the guide page, while the tea tour and the lake tour
        // do.
        assertTrue(Screens.texts(root).containsAll(Arrays.asList(xiaoman.nickname, "2", "茶不错，就是走得有点赶。", "西湖十景一日慢游")));
        assertFalse(Screens.texts(root).contains("京杭大运河夜游"));

        // The reserve button passes the guide under GUIDE_UID, not the GUIDE_ID this page was
        // opened with.
        guide.findViewById(R.id.tv_reserve).performClick();
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(PlaceOrderCalendarActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(xiaoman.uid, started.getIntExtra("GUIDE_UID", 0));
    }

    @Test
    public void contactOpensTheChatWithTheGuide() throws Exception {
        // Reset and token storage happen before the page opens, so the NetEase login below is made
        // as lily and her message comes from her uid.
        ImHub.reset();
        PrefsHelper.putString("netease_token", lily.netease_token);
        BaseActivity guide = (BaseActivity) open(GuideInfoActivity.class, "GUIDE_ID", xiaoman.uid);
        // The app logs in to NetEase when it logs in, before any chat opens.
        guide.loginNetease();
        waitForText(guide.getWindow().getDecorView(), "龙井问茶半日游");

        guide.findViewById(R.id.tv_contact).performClick();
        Intent started = shadowOf(guide).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), started.getComponent().getClassName());
        // SESSION_ID is a string extra, unlike the int GUIDE_ID, hence String.valueOf on the uid.
        assertEquals(String.valueOf(xiaoman.uid), started.getStringExtra("SESSION_ID"));
        Activity chat = Screens.open(started);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("明天可以约吗？");
        chat.findViewById(R.id.tv_chat_send).performClick();
        ImHub.Peer peer = ImHub.peer(String.valueOf(xiaoman.uid));
        // Exactly one message must reach xiaoman's peer; the reset at the start keeps earlier
        // tests' messages out of this count.
        Screens.waitUntil(() -> peer.messages().size() == 1);
        List<IMMessage> received = peer.messages();
        assertEquals("明天可以约吗？", received.get(0).getContent());
        assertEquals(String.valueOf(lily.uid), received.get(0).getFromAccount());
    }

    @Test
    public void guidePageShowsTheGuidesLatestDynamic() throws Exception {
        Activity guide = open(GuideInfoActivity.class, "GUIDE_ID", xiaoman.uid);
        View root = guide.getWindow().getDecorView();
        waitForText(root, "明早六点断桥看日出，有一起的吗");
        // Only the latest dynamic is shown; the older one must be absent.
        assertFalse(Screens.texts(root).contains("雨后的西湖，苏堤上几乎没有人"));
    }

    @Test
    public void servicePageReserveRemembersTheService() throws Exception {
        Activity service = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ServiceInfoDetailActivity.class)
                .putExtra("SERVICE_ID", 2).putExtra("GUIDE_ID", xiaoman.uid));
        View root = service.getWindow().getDecorView();
        waitForText(root, "龙井问茶半日游");
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("已售1份", xiaoman.nickname, "在龙井村采茶、炒茶，再喝一杯明前茶。")));

        service.findViewById(R.id.tv_reserve).performClick();
        // Reserve records service 2 in BaseApplication.selectedServiceId and also starts the next
        // screen with the guide's uid as GUIDE_UID.
        assertEquals(2, BaseApplication.selectedServiceId);
        assertEquals(xiaoman.uid, shadowOf(service).getNextStartedActivity().getIntExtra("GUIDE_UID", 0));
    }

    @Test
    public void serviceListShowsTheServicesOnSale() throws Exception {
        Activity services = open(ServiceListActivity.class, "GUIDE_ID", xiaoman.uid);
        View root = services.getWindow().getDecorView();
        waitForText(root, "龙井问茶半日游");
        assertTrue(Screens.texts(root).contains("西湖十景一日慢游"));
        assertFalse(Screens.texts(root).contains("京杭大运河夜游"));
        assertEquals(xiaoman.nickname, ((TextView) row(services, R.id.rv_service_list, 0).findViewById(R.id.tv_guide_name)).getText().toString());

        // The second row must open service 2 for the same guide, so the tea tour is second in this
        // list.
        row(services, R.id.rv_service_list, 1).performClick();
        Intent started = shadowOf(services).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("SERVICE_ID", 0));
        assertEquals(xiaoman.uid, started.getIntExtra("GUIDE_ID", 0));
    }

    @Test
    public void reviewTagsCountAndFilterTheReviews() throws Exception {
        Activity reviews = open(ServiceCommInfoListActivity.class, "GUIDE_ID", xiaoman.uid);
        View root = reviews.getWindow().getDecorView();
        waitForText(root, "茶不错，就是走得有点赶。");
        // The tag counts agree: 全部(2) is 好评(1) plus 中差评(1), and one of the two reviews, shown with
        // the guide's reply, has pictures.
        assertTrue(Screens.texts(root).containsAll(Arrays.asList("全部(2)", "好评(1)", "中差评(1)", "有图(1)",
                "小满很用心，拍照也好看！", "回复：谢谢喜欢，欢迎再来！")));

        ViewGroup tags = reviews.findViewById(R.id.warpLinearLayout);
        // After child 1 of the tag layout is clicked, the wait ends when the other review is gone;
        // then the 小满很用心 review must still be shown.
        tags.getChildAt(1).performClick();
        Screens.waitUntil(() -> !Screens.texts(root).contains("茶不错，就是走得有点赶。"));
        assertTrue(Screens.texts(root).contains("小满很用心，拍照也好看！"));
    }

    @Test
    public void guidePageDaysShowWhoBookedAndOpenTheCalendarOnThatDay() throws Exception {
        // Gives azhe 500 gold, more than the 199 passed to addServiceOrder, then places the order
        // as azhe for service 2 with tomorrow's date.
        azhe.gold = 500;
        backend.logIn(azhe);
        RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class).addServiceOrder(2, 1, 0, "阿哲", "13900000002",
                "azhe", LocalDate.now().plusDays(1).toString(), 199, 0, "", 0).blockingFirst();
        // Logging back in as lily means the guide page is viewed by a user other than the one who
        // booked.
        backend.logIn(lily);
        Activity guide = open(GuideInfoActivity.class, "GUIDE_ID", xiaoman.uid);
        // Azhe has booked tomorrow, which is then full
        waitForText(guide.getWindow().getDecorView(), "满员");

        // rv_day02 holds tomorrow's bookers, and its first row is azhe, so the profile opened
        // carries azhe's uid as USER_ID.
        row(guide, R.id.rv_day02, 0).performClick();
        Intent profile = shadowOf(guide).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(azhe.uid, profile.getIntExtra("USER_ID", 0));

        // Day 01 is today and opens the calendar with today's date as CHECK_DATE; day 02, full
        // after azhe's booking, starts nothing.
        guide.findViewById(R.id.ll_calender_01).performClick();
        assertEquals(LocalDate.now().toString(), shadowOf(guide).getNextStartedActivity().getStringExtra("CHECK_DATE"));
        guide.findViewById(R.id.ll_calender_02).performClick();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
