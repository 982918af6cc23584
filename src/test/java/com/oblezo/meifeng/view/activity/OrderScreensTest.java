/*
 * Drives the order screens end to end against the server held by BackendRule. Each test starts
 * from one booking that lily placed and paid from her balance. It then opens the list, detail or
 * review activity, clicks the real buttons and waits for the toast. Afterwards it checks both the
 * visible text and what the same Retrofit order API now returns. logIn decides whose orders the
 * API calls see, so any step taken as the guide must log back in as lily before the next user
 * call.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.OrderEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.OrderInfoModule;
import com.oblezo.meifeng.network.module.ServiceCommModule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My bookings and the guide's orders: lists, detail, contact edit, cancel, confirm, delete and review. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    /**
     * Gives each test its own server and login; both users below come from its guide list.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User xiaoman, lily;
    /**
     * The booking as the user's list returned it right after booking; its id and order number key
     * every later API call and intent.
     */
    private OrderEntity order;

    /** Lily has booked 龙井问茶半日游 (199) for tomorrow with her balance. */
    @Before
    public void book() {
        xiaoman = backend.server.getGuides().get(0);
        lily = backend.server.getGuides().get(2);
        // Seeds the balance for the checks on money: it stays at 1000 after a refunded cancel and
        // drops to 1000 − 199 = 801 once the payment stands.
        lily.gold = 1000;
        backend.logIn(lily);
        // blockingFirst makes the booking finish before the list is read on the next line.
        api().addServiceOrder(2, 1, 0, "林莉", "13800001111", "lily_sh", LocalDate.now().plusDays(1).toString(),
                199, 0, "", 0).blockingFirst();
        // The new booking is expected at index 0 of the status-1 list; the cancel test later finds
        // no other order left.
        order = api().getUserOrderList(1, 1, 20).blockingFirst().getData().getList().get(0);
    }

    private static ApiService.OrderApi api() {
        return RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class);
    }

    private OrderInfoModule.DataBean.InfoBean stored() {
        // Reads the order back from the server, so assertions see what was saved and not what the
        // screen shows.
        return api().getUserOrderInfo(order.getId()).blockingFirst().getData().getInfo();
    }

    private static Activity orderList(boolean guide) throws Exception {
        // GUIDE_PAGE true opens the guide's workbench and false the user's own bookings, in the
        // same activity.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("GUIDE_PAGE", guide));
    }

    /** The first row of the list on the tab shown. */
    private static View firstRow(Activity list) throws Exception {
        ViewPager pager = list.findViewById(R.id.vp_container);
        // getItem below would fail on a null adapter, so the wait comes first.
        Screens.waitUntil(() -> pager.getAdapter() != null);
        // Takes the view of the fragment for the current tab, so the row comes from the tab shown
        // and not from another page using the same list id.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // getChildAt(0) on an empty list would give null, so the wait is for at least one row.
        Screens.waitUntil(() -> ((RecyclerView) page.findViewById(R.id.rv_order_list)).getChildCount() > 0);
        return ((RecyclerView) page.findViewById(R.id.rv_order_list)).getChildAt(0);
    }

    private static void waitForToast(String text) throws Exception {
        Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Activity detail(int status, boolean guide) throws Exception {
        // ORDER_TYPE is passed as 1 before the guide confirms and as 2 after, matching the status
        // the tests query with getUserOrderList.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("ORDER_TYPE", status).putExtra("IS_GUIDE", guide)
                .putExtra("ORDER_ID", order.getId()).putExtra("ORDER_NUM", order.getOrder_num()));
    }

    /**
     * Confirms the booking through the API as the guide, outside any screen, then logs back in as
     * lily so that later calls act as the booking user again.
     */
    private void guideConfirms() {
        backend.logIn(xiaoman);
        api().dealGuideOrder(order.getOrder_num()).blockingFirst();
        backend.logIn(lily);
    }

    /**
     * Cancelling from the bookings tab refunds the full price. The order then sits on the tab at
     * index 3, where the same button deletes it from the server.
     */
    @Test
    public void cancelFromMyBookingsRefundsAndTheCancelledTabDeletes() throws Exception {
        Activity list = orderList(false);
        View root = list.getWindow().getDecorView();
        // On an unconfirmed booking tv_left_gray cancels; on the cancelled tab the same id
        // deletes.
        firstRow(list).findViewById(R.id.tv_left_gray).performClick();
        waitForToast("订单取消成功");
        // The delta of 0.001 is there because gold is compared as a double.
        assertEquals(1000, lily.gold, 0.001);
        // The tab titles carry counts; once the cancelled count reads 1, the lists have reloaded
        // and the tab can be switched.
        Screens.waitUntil(() -> Screens.texts(root).contains("已取消(1)"));

        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(3);
        // Index 3 is the tab holding the cancelled order.
        View row = firstRow(list);
        assertTrue(Screens.texts(row).contains("龙井问茶半日游"));
        row.findViewById(R.id.tv_left_gray).performClick();
        waitForToast("订单已删除");
        // An empty status -1 list shows the delete reached the server, not only the screen.
        assertTrue(api().getUserOrderList(-1, 1, 20).blockingFirst().getData().getList().isEmpty());
    }

    /**
     * The guide confirms from the workbench, and the order then shows in the guide's status-2
     * list. The first row on the tab at index 1 then sends a reminder.
     */
    @Test
    public void guideConfirmsAndRemindsFromTheWorkbench() throws Exception {
        backend.logIn(xiaoman);
        Activity list = orderList(true);
        View row = firstRow(list);
        // The booking user's nickname on the guide's row ties the workbench to lily's order.
        assertTrue(Screens.texts(row).contains(lily.nickname));
        row.findViewById(R.id.tv_right_light).performClick();
        waitForToast("订单已确认");
        Screens.waitUntil(() -> Screens.texts(list.getWindow().getDecorView()).contains("待评价(1)"));
        assertEquals(order.getId(), api().getGuideOrderList(2, 1, 20).blockingFirst().getData().getList().get(0).getId());

        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(1);
        firstRow(list).findViewById(R.id.tv_right_light).performClick();
        waitForToast("通知成功");
    }

    /**
     * The contact is changed through the modify screen; both the detail and the stored order must
     * show the new name and phone.
     */
    @Test
    public void detailEditsTheContactOnTheBackend() throws Exception {
        Activity detail = detail(1, false);
        View root = detail.getWindow().getDecorView();
        // lily_sh was sent at booking, so its presence means the detail has loaded.
        Screens.waitUntil(() -> Screens.texts(root).contains("lily_sh"));
        detail.findViewById(R.id.tv_connect_or_modify).performClick();
        // Captured before the next screen opens, because receiveResult below needs the request
        // intent the detail started.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity modify = Screens.next(detail);
        ((EditText) modify.findViewById(R.id.et_name)).setText("林小莉");
        ((EditText) modify.findViewById(R.id.et_phone)).setText("13800002222");
        modify.findViewById(R.id.tv_submit).performClick();
        Screens.waitUntil(modify::isFinishing);
        // Robolectric does not pass results between activities by itself, so the modify screen's
        // code and intent are handed back by hand.
        shadowOf(detail).receiveResult(request, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        assertTrue(Screens.texts(root).containsAll(java.util.Arrays.asList("林小莉", "13800002222")));
        assertEquals("林小莉", stored().getOrder_name());
        assertEquals("13800002222", stored().getOrder_mobile());
    }

    /**
     * Once the guide has confirmed, cancel is refused: the balance stays at 801 and the detail
     * stays open.
     */
    @Test
    public void cancelAfterTheGuideConfirmedIsRefused() throws Exception {
        // The detail opens before the confirmation, so it still offers cancel and only the
        // server's new state refuses it.
        Activity detail = detail(1, false);
        guideConfirms();
        detail.findViewById(R.id.tv_left_gray).performClick();
        waitForToast("该订单当前不能取消");
        assertEquals(801, lily.gold, 0.001);
        assertFalse(detail.isFinishing());
    }

    /**
     * Sends a single down event one pixel from the right edge at y = 1; the review test later
     * reads an attitude score of 5 back from the server.
     */
    private static void rate(View bar) {
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, bar.getWidth() - 1, 1, 0));
    }

    /**
     * Runs the full review path from the detail: two scores, text from the input screen and
     * submit. The detail then shows the order as finished, and the review is stored for the guide.
     */
    @Test
    public void reviewFromTheDetailCompletesTheOrder() throws Exception {
        guideConfirms();
        Activity detail = detail(2, false);
        Screens.waitUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains("lily_sh"));
        detail.findViewById(R.id.tv_right_light).performClick();
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity review = Screens.next(detail);
        rate(review.findViewById(R.id.rb_attitude));
        rate(review.findViewById(R.id.rb_arrange));
        // The input screen is not run; its reply comes next, with result code 1001, the text and
        // an empty media list.
        review.findViewById(R.id.tv_resend_detail).performClick();
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), 1001, new Intent()
                .putExtra("RESULT_EDITTEXT", "茶园很美，讲解细致。")
                .putParcelableArrayListExtra("RESULT_MEDIA_LIST", new ArrayList<InputEntity>()));
        review.findViewById(R.id.tv_submit).performClick();
        waitForToast("评价成功");
        // Only the review screen's result code is handed back, without data; the detail's
        // completed text is asserted next.
        shadowOf(detail).receiveResult(request, shadowOf(review).getResultCode(), null);

        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("订单已完成"));
        assertEquals(order.getId(), api().getUserOrderList(3, 1, 20).blockingFirst().getData().getList().get(0).getId());
        // Service id 2 is the one booked in @Before; the new review is expected at index 0.
        List<ServiceCommModule.DataBean.CommListBean> reviews = RetrofitProvider.defaultRetrofit
                .create(ApiService.GuideServiceApi.class).getEvaluateList(xiaoman.uid, 2, 0, 1, 1).blockingFirst().getData().getList();
        assertEquals("茶园很美，讲解细致。", reviews.get(0).getContent());
        assertEquals(5, reviews.get(0).getAttitude(), 0.001);
    }

    /**
     * Without touching either rating bar, submit is refused, the screen stays open and the order
     * remains in the status-2 list.
     */
    @Test
    public void reviewWithoutScoresIsRefused() throws Exception {
        guideConfirms();
        // Opens the review screen directly with the order id, service 2 and the tour title instead
        // of going through the detail.
        Activity review = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SendCommentsActivity.class)
                .putExtra("ORDER_ID", order.getId()).putExtra("SERVICE_ID", 2).putExtra("TITLE", "龙井问茶半日游"));
        review.findViewById(R.id.tv_resend_detail).performClick();
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), 1001, new Intent()
                .putExtra("RESULT_EDITTEXT", "不错").putParcelableArrayListExtra("RESULT_MEDIA_LIST", new ArrayList<InputEntity>()));
        review.findViewById(R.id.tv_submit).performClick();
        waitForToast("请为服务态度和行程安排打分");
        assertFalse(review.isFinishing());
        assertEquals(order.getId(), api().getUserOrderList(2, 1, 20).blockingFirst().getData().getList().get(0).getId());
    }

    @Test
    public void editingAReviewKeepsItsImagesAndStoresTheNewText() throws Exception {
        // Lily's seeded review of 西湖十景一日慢游 (review 2, with one picture)
        Activity review = Screens.open(new Intent(RuntimeEnvironment.getApplication(), SendCommentsActivity.class)
                .putExtra("COMM_ID", 2));
        // The seeded review's tour title appears once the review has loaded.
        Screens.waitUntil(() -> Screens.texts(review.getWindow().getDecorView()).contains("西湖十景一日慢游"));
        review.findViewById(R.id.tv_resend_detail).performClick();
        Intent input = shadowOf(review).getNextStartedActivity();
        // The existing picture goes out to the input screen in MEDIA_LIST; handing the same list
        // back keeps it.
        ArrayList<InputEntity> media = input.getParcelableArrayListExtra("MEDIA_LIST");
        assertEquals(1, media.size());
        shadowOf(review).receiveResult(input, 1001, new Intent().putExtra("RESULT_EDITTEXT", "第二次去也一样好。")
                .putParcelableArrayListExtra("RESULT_MEDIA_LIST", media));
        review.findViewById(R.id.tv_submit).performClick();
        waitForToast("评价成功");

        // Service id 1 here, the service of the seeded review.
        ServiceCommModule.DataBean.CommListBean stored = RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class)
                .getEvaluateList(xiaoman.uid, 1, 0, 1, 1).blockingFirst().getData().getList().get(0);
        assertEquals("第二次去也一样好。", stored.getContent());
        assertEquals(1, stored.getList().size());
    }
}
