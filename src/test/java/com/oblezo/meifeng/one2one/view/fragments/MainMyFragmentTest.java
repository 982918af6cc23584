/*
 * Walks the rows of the "my" page, each opened through open(), against a test backend. Account and
 * VIP purchases go through buyFirst, which picks the first price and submits the pay sheet with
 * one payment method. The tests then check the toast, the started activity or the user's fields on
 * the server. The family test also hands the family screen's result back to main to show that the
 * page redraws.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the "my" page opens: the account with recharge and payment, the VIP centre, binding a family, the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainMyFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User me;
    /**
     * Set by open and used afterwards to pass a result back to the main screen, so open must run
     * first.
     */
    private MainControlActivity main;

    @Before
    public void setUp() throws Exception {
        ImHub.reset();
        me = OneToOne.signUp(backend.server, "13700000005");
    }

    /** The screen the "my" page's row opens. */
    private Activity open(int row) throws Exception {
        main = OneToOne.mainScreenAs(me);
        // The "my" tab is opened by its bottom button rather than by the pager.
        main.findViewById(R.id.action_my).performClick();
        View page = Screens.fragment(main.getSupportFragmentManager(), MainMyFragment.class).getView();
        // The profile loads asynchronously. Seeing the nickname ensures the page is bound before a
        // row is tapped.
        OneToOne.waitForText(page, me.nickname);
        page.findViewById(row).performClick();
        return Screens.next(main);
    }

    /** Taps the first price of the list and submits the pay sheet with the chosen method. */
    private void buyFirst(FragmentActivity screen, String price, int method) throws Exception {
        RecyclerView prices = screen.findViewById(R.id.rv_price);
        // The first price of each list is what the assertions below rely on, so the test waits
        // until that price is shown.
        OneToOne.waitForText(prices, price);
        prices.getChildAt(0).performClick();
        View sheet = OneToOne.dialog(screen, "RechargeDialog");
        sheet.findViewById(method).performClick();
        sheet.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void theSettingsShowTheAppVersion() throws Exception {
        Activity settings = open(R.id.action_setting);
        // The version text must read exactly "1.0".
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_app_ver)).getText().toString());
    }

    @Test
    public void rechargeByAlipayEndsInAFailedPayment() throws Exception {
        FragmentActivity account = (FragmentActivity) open(R.id.action_account);
        buyFirst(account, "¥6", R.id.pay_type_alipay);
        // In this setup the Alipay path reports a failed payment, so both the shown balance and
        // the server's honey stay 0.
        OneToOne.waitForToast("支付失败");
        assertEquals("0", Screens.texts(account.findViewById(R.id.tv_balance)).get(0));
        assertEquals(0, me.honey);
    }

    @Test
    public void thePaySheetShowsTheLatestChosenPrice() throws Exception {
        FragmentActivity account = (FragmentActivity) open(R.id.action_account);
        RecyclerView prices = account.findViewById(R.id.rv_price);
        // The first row shows ¥6 and the second ¥30. The test waits for ¥30 so that both rows
        // exist.
        OneToOne.waitForText(prices, "¥30");
        prices.getChildAt(0).performClick();
        View sheet = OneToOne.dialog(account, "RechargeDialog");
        OneToOne.waitForText(sheet, "¥6");
        sheet.findViewById(R.id.iv_close).performClick();
        // The sheet is found by its tag. Waiting until it is gone ensures the next tap shows a new
        // sheet instead of finding the closed one.
        Screens.waitUntil(() -> account.getSupportFragmentManager().findFragmentByTag("RechargeDialog") == null);
        prices.getChildAt(1).performClick();
        // The reopened sheet must show the second row's ¥30, not the ¥6 chosen first.
        OneToOne.waitForText(OneToOne.dialog(account, "RechargeDialog"), "¥30");
    }

    @Test
    public void rechargeByWechatHandsThePrepayToWechat() throws Exception {
        FragmentActivity account = (FragmentActivity) open(R.id.action_account);
        buyFirst(account, "¥6", R.id.pay_type_wechat);
        // The WeChat path starts the pay entry screen, and the test expects a serialized "weixin"
        // extra on its intent.
        Activity wechat = Screens.next(account);
        assertTrue(wechat instanceof WXPayEntryActivity);
        assertTrue(wechat.getIntent().getSerializableExtra("weixin") != null);
    }

    @Test
    public void theVipCentreListsThePricesAndPaymentFails() throws Exception {
        FragmentActivity vip = (FragmentActivity) open(R.id.action_vip);
        OneToOne.waitForText(vip.findViewById(R.id.tv_duration), "享会员特权");
        buyFirst(vip, "年度会员", R.id.pay_type_alipay);
        OneToOne.waitForToast("支付失败");
        // The failed payment must leave role_id at 0, so no VIP role is granted.
        assertEquals(0, me.role_id);
    }

    @Test
    public void bindsAFamilyById() throws Exception {
        Activity family = open(R.id.atcion_family);
        EditText id = family.findViewById(R.id.et_family_id);
        // "12a" is not all digits and gets the toast asking for a correct ID. 9999 passes that
        // check, but the server has no family with that ID.
        id.setText("12a");
        family.findViewById(R.id.bind).performClick();
        OneToOne.waitForToast("请输入正确的ID");
        id.setText("9999");
        family.findViewById(R.id.bind).performClick();
        OneToOne.waitForToast("家族不存在");

        id.setText("8001");
        family.findViewById(R.id.bind).performClick();
        OneToOne.waitForText(family.findViewById(R.id.tv_family_name), "西湖向导家族");
        // Once the family is bound, the unbind container stays hidden, and the server records the
        // family name on the user.
        assertEquals(View.GONE, family.findViewById(R.id.ll_unbind).getVisibility());
        assertEquals("西湖向导家族", me.family_name);

        family.findViewById(R.id.rl_activity_title_left).performClick();
        // The back button finishes the family screen with a result. Robolectric does not pass it
        // to main by itself, so the test hands it over with the screen's own intent and result
        // code.
        shadowOf(main).receiveResult(family.getIntent(), shadowOf(family).getResultCode(), null);
        OneToOne.waitForText(main.findViewById(R.id.tv_family_id), "西湖向导家族");
    }
}
