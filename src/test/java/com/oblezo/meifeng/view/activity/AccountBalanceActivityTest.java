/*
 * Tests the balance screen and the withdrawal screen it opens, against a test backend with seeded
 * guides. The balance screen starts the withdrawal screen for a result, and so does the withdrawal
 * screen with the bank list. Robolectric delivers neither result, so chooseBank and the first test
 * pass them back by hand with the codes the screens set. Amounts are checked on the server's user,
 * in the app's cached self info and on the screens.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.oblezo.meifeng.view.activity.DeskScreens.waitForText;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The balance, its bills and a withdrawal to a bank chosen from the bank list. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Opens the bank list as the withdrawal screen does, taps the bank and hands its result back. */
    private void chooseBank(Activity withdrawals, String bank) throws Exception {
        withdrawals.findViewById(R.id.ll_choice_bank).performClick();
        // The bank list is started for a result, so its intent is taken from the shadow and opened
        // as its own activity.
        ShadowActivity.IntentForResult request = shadowOf(withdrawals).getNextStartedActivityForResult();
        Activity banks = Screens.open(request.intent);
        waitForText(banks.getWindow().getDecorView(), bank);
        DeskScreens.row((RecyclerView) banks.findViewById(R.id.rv_bank_list), bank).performClick();
        assertTrue(banks.isFinishing());
        // Tapping a bank must finish the list with result code 18. That result is then passed to
        // the withdrawal screen, which fills in the bank.
        assertEquals(18, shadowOf(banks).getResultCode());
        shadowOf(withdrawals).receiveResult(request.intent, 18, shadowOf(banks).getResultIntent());
    }

    private void fill(Activity withdrawals, String amount, String account, String name) {
        ((EditText) withdrawals.findViewById(R.id.et_cash_withdrawal)).setText(amount);
        ((EditText) withdrawals.findViewById(R.id.et_account)).setText(account);
        ((EditText) withdrawals.findViewById(R.id.et_account_name)).setText(name);
    }

    @Test
    public void withdrawalTakesTheGoldOnTheServerAndTheBalanceRedraws() throws Exception {
        BackendServer.User me = backend.logIn(backend.server.getGuides().get(0));
        Activity balance = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        waitForText(balance.getWindow().getDecorView(), "服务收入-西湖十景一日慢游");
        // Guide 0 is seeded with 1280.5, and the screen shows it once the bill list has loaded.
        assertEquals("1280.5", ((TextView) balance.findViewById(R.id.tv_arrival)).getText().toString());

        balance.findViewById(R.id.tv_withdrawals).performClick();
        ShadowActivity.IntentForResult request = shadowOf(balance).getNextStartedActivityForResult();
        // The withdrawal screen is started with request code 17, which the final receiveResult
        // repeats.
        assertEquals(17, request.requestCode);
        Activity withdrawals = Screens.open(request.intent);
        chooseBank(withdrawals, "招商银行");
        assertEquals("招商银行", ((TextView) withdrawals.findViewById(R.id.tv_bank)).getText().toString());
        fill(withdrawals, "200", "6225880112345678", "林小满");
        withdrawals.findViewById(R.id.tv_submit).performClick();
        waitForToast("提现成功!");
        // 1280.5 minus the 200 withdrawn leaves 1080.5 on the server, and the 200 moves to
        // frost_gold.
        assertEquals(1080.5, me.gold, 0.001);
        assertEquals(200, me.frost_gold, 0.001);
        // The app's cached self info must follow the server, not just the balance screen.
        assertEquals(1080.5, BaseApplication.selfInfo.getGold(), 0.001);
        assertEquals(1002, shadowOf(withdrawals).getResultCode());
        assertTrue(withdrawals.isFinishing());

        // Passing result code 1002 back makes the balance screen reload its bills and balance, and
        // it sets the same code as its own result.
        shadowOf(balance).receiveResult(request.intent, 1002, null);
        waitForText(balance.getWindow().getDecorView(), "提现到招商银行");
        assertEquals("1080.5", ((TextView) balance.findViewById(R.id.tv_arrival)).getText().toString());
        assertEquals(1002, shadowOf(balance).getResultCode());
    }

    @Test
    public void missingFieldsAndAmountsUnder100AreRefusedBeforeAnyRequest() throws Exception {
        BackendServer.User me = backend.logIn(backend.server.getGuides().get(1));
        Activity withdrawals = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        fill(withdrawals, "150", "6225880112345678", "周哲");
        // No bank is chosen yet, so the screen refuses locally even though the amount and account
        // are filled.
        withdrawals.findViewById(R.id.tv_submit).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        chooseBank(withdrawals, "中国银行");
        withdrawals.findViewById(R.id.tv_all).performClick();
        // The "all" button fills in guide 1's whole balance of 60, which is below the 100 minimum.
        assertEquals("60.0", ((EditText) withdrawals.findViewById(R.id.et_cash_withdrawal)).getText().toString());
        withdrawals.findViewById(R.id.tv_submit).performClick();
        assertEquals("提现金额必须大于100", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server, so the gold stays 60 and the screen stays open.
        assertEquals(60, me.gold, 0.001);
        assertFalse(withdrawals.isFinishing());
    }

    @Test
    public void moreThanTheBalanceIsRefusedByTheServer() throws Exception {
        BackendServer.User me = backend.logIn(backend.server.getGuides().get(0));
        Activity withdrawals = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        chooseBank(withdrawals, "中国工商银行");
        fill(withdrawals, "5000", "6222020200112233", "林小满");
        withdrawals.findViewById(R.id.tv_submit).performClick();
        waitForToast("余额不足");
        // 5000 exceeds 1280.5, and the server's refusal leaves both the server's gold and the
        // cached gold unchanged.
        assertEquals(1280.5, me.gold, 0.001);
        assertEquals(1280.5, BaseApplication.selfInfo.getGold(), 0.001);
        assertFalse(withdrawals.isFinishing());
    }
}
