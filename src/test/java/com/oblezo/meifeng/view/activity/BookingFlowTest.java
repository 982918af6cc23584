/*
 * Walks a traveller's booking across the calendar, service list, order form, payment and success
 * screens, checking the screens and the backend's stored gold and orders. Before each test the
 * traveller lily is given 1000 gold and logged in, the preload data is fetched as the start screen
 * would and the static selectedServiceId is cleared. servicesOfTheDay opens the calendar on
 * tomorrow, fillOrder picks a service and fills the form, and pay submits the form and confirms a
 * payment method, so each helper starts where the previous one stopped. The remaining tests cover
 * refused, failed and unavailable payments, form checks, another traveller's booking that is
 * either open to join or fills the day, and the calendar itself.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.entity.OrderEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendar → choose a service → fill the order → pay → pay success, as a traveller books a guide. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * ISO form from LocalDate, used both as the calendar's CHECK_DATE and to compare with the
     * order's dateline.
     */
    private final String tomorrow = LocalDate.now().plusDays(1).toString();
    private BackendServer.User xiaoman, lily;

    @Before
    public void logIn() {
        // xiaoman is the guide being booked and lily the traveller who pays, so gold traces as
        // 1000 − price, e.g. 1000 − 199 = 801.
        xiaoman = backend.server.getGuides().get(0);
        lily = backend.server.getGuides().get(2);
        lily.gold = 1000;
        backend.logIn(lily);
        // The screens read this static; it is fetched synchronously so it is set before any screen
        // opens.
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
        // A service page stores its id in this static and it outlives a test, so it is reset here.
        BaseApplication.selectedServiceId = 0;
    }

    /** The calendar as the guide page's day cell opens it, then the service list of that day. */
    private Activity servicesOfTheDay() throws Exception {
        // With CHECK_DATE already set to tomorrow, the purchase button works without a day being
        // tapped.
        Activity calendar = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderCalendarActivity.class)
                .putExtra("GUIDE_UID", xiaoman.uid).putExtra("CHECK_DATE", tomorrow));
        calendar.findViewById(R.id.ll_purchase).performClick();
        Activity services = Screens.next(calendar);
        RecyclerView list = services.findViewById(R.id.rv_select_service);
        // The day's services load asynchronously; the list is empty until at least one row is laid
        // out.
        Screens.waitUntil(() -> list.getChildCount() > 0);
        return services;
    }

    /** Picks the row, adds adults beyond the first, fills name, phone and WeChat id as InputActivity returns them. */
    private Activity fillOrder(int row, int moreAdults, String phone) throws Exception {
        Activity services = servicesOfTheDay();
        ((RecyclerView) services.findViewById(R.id.rv_select_service)).getChildAt(row).performClick();
        // The form starts with one adult and each tap adds one, so moreAdults 1 yields the 2
        // adults the first test asserts.
        for (int i = 0; i < moreAdults; i++) {
            services.findViewById(R.id.adult_addition).performClick();
        }
        services.findViewById(R.id.ll_purchase).performClick();
        Activity filling = Screens.next(services);
        input(filling, R.id.tv_user_name, "林莉");
        input(filling, R.id.tv_phone, phone);
        input(filling, R.id.tv_wechat, "lily_sh");
        return filling;
    }

    /**
     * Tapping a field starts an input screen; the test answers that request with code 1001 and the
     * text under RESULT_EDITTEXT, as the input screen returns it.
     */
    private static void input(Activity activity, int field, String text) {
        activity.findViewById(field).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, 1001, new Intent().putExtra("RESULT_EDITTEXT", text));
    }

    /**
     * Submits the form, picks the given method on the payment screen, then confirms; the caller
     * waits for whatever follows.
     */
    private Activity pay(Activity filling, int payButton) throws Exception {
        filling.findViewById(R.id.tv_submit).performClick();
        Activity pay = Screens.next(filling);
        pay.findViewById(payButton).performClick();
        pay.findViewById(R.id.ll_purchase).performClick();
        return pay;
    }

    /**
     * Queries as whoever is logged in; the tests expect a paid order in the status-1 list and
     * expect it empty after a refused or failed payment.
     */
    private List<OrderEntity> lilysOrders(int status) {
        return RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class)
                .getUserOrderList(status, 1, 20).blockingFirst().getData().getList();
    }

    private static void waitForToast(String text) throws Exception {
        Screens.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void balancePaymentBooksTheDayAndTakesTheGold() throws Exception {
        Activity filling = fillOrder(1, 1, "13800001111");
        // Row 1 with two adults costs 199.00, which the gold checks below subtract from 1000.
        assertEquals("199.00", ((TextView) filling.findViewById(R.id.tv_submit_price)).getText().toString());
        Activity pay = pay(filling, R.id.balance_button);
        Activity success = Screens.next(pay);
        assertTrue(success instanceof PaySuccessActivity);
        // A successful payment closes both the payment and the form screens, so back does not
        // return to them.
        assertTrue(pay.isFinishing() && filling.isFinishing());

        assertEquals(801, lily.gold, 0.001);
        // The app's cached profile shows the new balance as well as the server.
        assertEquals(801, BaseApplication.selfInfo.getGold(), 0.001);
        OrderEntity order = lilysOrders(1).get(0);
        assertEquals("龙井问茶半日游", order.getTitle());
        assertEquals(tomorrow, order.getDateline());
        assertEquals(2, order.getAdults());
        // The phone typed in the form reaches the order and is read back from the order's detail
        // call.
        assertEquals("13800001111", RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class)
                .getUserOrderInfo(order.getId()).blockingFirst().getData().getInfo().getOrder_mobile());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aDeviceInAGermanLocaleShowsAndPaysThePrice() throws Exception {
        Activity filling = fillOrder(1, 1, "13800001111");
        assertEquals("199.00", ((TextView) filling.findViewById(R.id.tv_submit_price)).getText().toString());
        assertTrue(Screens.next(pay(filling, R.id.balance_button)) instanceof PaySuccessActivity);
        assertEquals(801, lily.gold, 0.001);
    }

    @Test
    public void balanceShortOfThePriceIsRefusedByTheBackend() throws Exception {
        // 100 is below the order's price; logging in again after changing gold gives the app the
        // new balance.
        lily.gold = 100;
        backend.logIn(lily);
        Activity pay = pay(fillOrder(1, 0, "13800001111"), R.id.balance_button);
        waitForToast("余额不足");
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(100, lily.gold, 0.001);
        // After the refusal nothing is deducted and no status-1 order exists.
        assertTrue(lilysOrders(1).isEmpty());
    }

    @Test
    public void alipayThatFailsLeavesTheOrderUnpaidAndTheGold() throws Exception {
        Activity pay = pay(fillOrder(0, 0, "13800001111"), R.id.alipay_button);
        // A failed payment shows a toast, starts no screen, deducts nothing and leaves no status-1
        // order.
        waitForToast("支付失败");
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(1000, lily.gold, 0.001);
        assertTrue(lilysOrders(1).isEmpty());
    }

    @Test
    public void wechatPayIsNotOpenForOrders() throws Exception {
        Activity pay = pay(fillOrder(0, 0, "13800001111"), R.id.wechat_button);
        // The closed-payment toast is already the latest when the click returns, so it needs no
        // wait.
        assertEquals("微信支付暂未开放", ShadowToast.getTextOfLatestToast());
        // Gives any delayed navigation time to happen, so the null check below is meaningful.
        Thread.sleep(300);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void orderFormNeedsAContactAndAValidPhone() throws Exception {
        // A seven-digit phone. The first submit, with the name filled, fails on the phone; the
        // second, with the name cleared and the phone still bad, fails on the contact, so the
        // contact is checked before the phone.
        Activity filling = fillOrder(0, 0, "1380000");
        filling.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        input(filling, R.id.tv_user_name, "");
        filling.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filling).getNextStartedActivity());
    }

    /** Another traveller's order for tomorrow; with isGroup others may join it. */
    private void azheBooksTomorrow(boolean isGroup) {
        // The second guide acts as another traveller here, with enough gold to pay.
        BackendServer.User azhe = backend.server.getGuides().get(1);
        azhe.gold = 1000;
        backend.logIn(azhe);
        // A ret of 0 means the backend accepted the order; the last argument is 1 for a group
        // order others may join and 0 otherwise.
        assertEquals(0, RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class)
                .addServiceOrder(1, 1, 0, "阿哲", "13900000002", "azhe", tomorrow, 399, 0, "", isGroup ? 1 : 0)
                .blockingFirst().getRet());
        // Logs lily back in so the screens opened afterwards act as her.
        backend.logIn(lily);
    }

    @Test
    public void joiningAGroupPaysTheSharedPrice() throws Exception {
        azheBooksTomorrow(true);
        Activity services = servicesOfTheDay();
        // The day's service list shows the other traveller's booking in the joinable group.
        assertTrue(Screens.texts(services.getWindow().getDecorView()).contains("已预订1人"));
        Activity filling = fillOrder(0, 0, "13800001111");
        // 399 × (1 + 0.1) shared by two adults
        assertEquals("219.45", ((TextView) filling.findViewById(R.id.tv_submit_price)).getText().toString());
        assertTrue(Screens.next(pay(filling, R.id.balance_button)) instanceof PaySuccessActivity);
        // 1000 − 219.45 = 780.55 is taken, so the shared price is the amount actually paid.
        assertEquals(780.55, lily.gold, 0.001);
        assertTrue(lilysOrders(1).get(0).isIs_group());
    }

    @Test
    public void aBookedDayIsFullAndCannotBeBought() throws Exception {
        azheBooksTomorrow(false);
        Activity calendar = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderCalendarActivity.class)
                .putExtra("GUIDE_UID", xiaoman.uid).putExtra("CHECK_DATE", tomorrow));
        // The cell text is the two-digit day, from index 8 of the ISO date, a line break, then the
        // full label; the backend's booking has to load before it shows.
        Screens.waitUntil(() -> Screens.texts(calendar.getWindow().getDecorView())
                .contains(tomorrow.substring(8) + "\n满员"));
        calendar.findViewById(R.id.ll_purchase).performClick();
        Activity services = Screens.next(calendar);
        // The service screen still opens but refuses the day with a toast and lists no services.
        waitForToast("该日期不可预订");
        assertEquals(0, ((RecyclerView) services.findViewById(R.id.rv_select_service)).getChildCount());
    }

    /**
     * Opens the calendar for xiaoman and waits until the month pager has its adapter, which is
     * only set once loading is done.
     */
    private Activity calendar(String checkDate) throws Exception {
        Activity calendar = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderCalendarActivity.class)
                .putExtra("GUIDE_UID", xiaoman.uid).putExtra("CHECK_DATE", checkDate));
        ViewPager months = calendar.findViewById(R.id.vp_calendar);
        Screens.waitUntil(() -> months.getAdapter() != null);
        return calendar;
    }

    @Test
    public void pickingADayInTheCalendarChoosesServicesOfThatDay() throws Exception {
        Activity calendar = calendar(null);
        // With no CHECK_DATE no day is selected, so purchase starts disabled.
        assertFalse(calendar.findViewById(R.id.ll_purchase).isEnabled());
        ViewPager months = calendar.findViewById(R.id.vp_calendar);
        View page = ((FragmentPagerAdapter) months.getAdapter()).getItem(0).getView();
        ((RecyclerView) page.findViewById(R.id.rv_day)).getChildAt(LocalDate.now().getDayOfMonth() - 1).performClick();
        assertTrue(calendar.findViewById(R.id.ll_purchase).isEnabled());
        calendar.findViewById(R.id.ll_purchase).performClick();
        // The chosen day reaches the service list under CHECKED_DATE, not the CHECK_DATE key the
        // calendar itself takes.
        assertEquals(LocalDate.now().toString(), Screens.next(calendar).getIntent().getStringExtra("CHECKED_DATE"));
    }

    @Test
    public void monthArrowOfACalendarThatFailedToLoadDoesNothing() throws Exception {
        // With the backend stopped the calendar's load fails, and the month arrow must then
        // neither crash nor close the screen.
        backend.server.stop();
        Activity calendar = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PlaceOrderCalendarActivity.class)
                .putExtra("GUIDE_UID", xiaoman.uid));
        calendar.findViewById(R.id.tab_choice_right).performClick();
        assertFalse(calendar.isFinishing());
    }
}
