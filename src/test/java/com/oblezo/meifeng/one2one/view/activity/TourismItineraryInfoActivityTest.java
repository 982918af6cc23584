/*
 * Drives the journey screen in a running app against a test backend. Each test opens the seeded
 * journey from one user's journey tab through journeyAs, taps its buttons and confirm dialogs,
 * then checks both the screen text and the server status that status() reads back. The backend
 * rule supplies the server and its seeded users. setUp picks two of them, and tests set and read
 * those same user objects' balances, so a charge shows up on them directly.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nimlib.sdk.ImHub;
import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.fragments.MainHomeJourneyFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The journey (itinerary) page of the seeded journey between Lily (the user) and Xiaoman (the guide). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TourismItineraryInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private BackendServer.User xiaoman;
    private BackendServer.User lily;

    @Before
    public void setUp() {
        // Starts from a cleared ImHub so IM state from an earlier test does not carry over.
        ImHub.reset();
        xiaoman = backend.server.getGuides().get(0);
        // lily comes from the guides list but plays the inviting user of journey 1 in every test
        // here.
        lily = backend.server.getGuides().get(2);
    }

    /** The journey page, opened from the journey tab of the user's home. */
    private TourismItineraryInfoActivity journeyAs(BackendServer.User user) throws Exception {
        MainControlActivity main = OneToOne.mainScreenAs(user);
        ((ViewPager) main.findViewById(R.id.vp_main_home)).setCurrentItem(2);
        RecyclerView list = Screens.fragment(main.getSupportFragmentManager(), MainHomeJourneyFragment.class)
                .getView().findViewById(R.id.rv_contentl);
        // The list fills asynchronously, so the first row is tapped only once journey 1's
        // invitation text has appeared.
        OneToOne.waitForText(list, "五一想在西湖边走一天，麻烦帮忙安排路线");
        list.getChildAt(0).performClick();
        TourismItineraryInfoActivity journey = (TourismItineraryInfoActivity) Screens.next(main);
        // Waiting for the invitation line keeps any test from tapping an action before the
        // journey's details have loaded.
        OneToOne.waitForText(journey.findViewById(R.id.my_tv_tip), "邀请内容: 五一想在西湖边走一天，麻烦帮忙安排路线");
        return journey;
    }

    private int status() throws Exception {
        // Always asks as xiaoman and reads data.info.status, so the value is fetched the same way
        // whichever user drove the screen.
        return OneToOne.post(backend.server, xiaoman, "/app/user/tour/detail/info", "journey_id=1")
                .getAsJsonObject("data").getAsJsonObject("info").get("status").getAsInt();
    }

    @Test
    public void theGuideStartsTheJourney() throws Exception {
        TourismItineraryInfoActivity journey = journeyAs(xiaoman);
        journey.findViewById(R.id.tv_action_right).performClick();
        OneToOne.waitForText(journey.findViewById(R.id.tv_tourism_tip), "我已开启行程，等待对方开启");
        // Only the guide has started, so the tip says it is waiting for the other side, and the
        // status the test expects is 1.
        assertEquals(1, status());
    }

    @Test
    public void theGuideSeesTheUserOppositeBeforeTheStart() throws Exception {
        TourismItineraryInfoActivity journey = journeyAs(xiaoman);
        assertEquals(xiaoman.nickname, Screens.texts(journey.findViewById(R.id.my_tv_name)).get(0));
        assertTrue(Screens.texts(journey.findViewById(R.id.other_tv_nickname_and_distance)).get(0).startsWith(lily.nickname + "-"));
    }

    @Test
    public void endingATripChargesTheUserTheGuaranteedHours() throws Exception {
        lily.honey = 100;
        // Both sides start journey 1 on the server before the screen opens, so its right button
        // offers to end the trip rather than start it.
        OneToOne.post(backend.server, xiaoman, "/app/journey/update/status", "journey_id=1&type=1");
        OneToOne.post(backend.server, lily, "/app/journey/update/status", "journey_id=1&type=1");
        TourismItineraryInfoActivity journey = journeyAs(xiaoman);
        OneToOne.waitForText(journey.findViewById(R.id.tv_action_right), "结束行程");
        journey.findViewById(R.id.tv_action_right).performClick();
        OneToOne.dialog(journey, "tipDialog").findViewById(R.id.ll_ok_container).performClick();
        OneToOne.waitForText(journey.findViewById(R.id.my_tv_pay), "收入蜂蜜: 60滴");
        assertEquals(4, status());
        // The guarantee is two hours for 60 drops, so the 100 set above leaves 40 for lily, and
        // the screen reports 60 drops earned.
        assertEquals(40, lily.honey);
        assertEquals(320, xiaoman.honey);
    }

    @Test
    public void theUserCannotStartWithoutTheGuarantee() throws Exception {
        TourismItineraryInfoActivity journey = journeyAs(lily);
        journey.findViewById(R.id.tv_action_right).performClick();
        View confirm = OneToOne.dialog(journey, "BaseAlertDialog_InvitationDialog");
        // lily's seeded balance is short of the 60 drops named in the dialog, so confirming ends
        // in the recharge toast and the status stays 0.
        OneToOne.waitForText(confirm, "开启行程需账户2小时保底行程消费60滴蜂蜜");
        confirm.findViewById(R.id.tv_btn_ok).performClick();
        OneToOne.waitForToast("蜂蜜不足，请先充值");
        assertEquals(0, status());
    }

    @Test
    public void aCancelledJourneyEndsWithoutCharge() throws Exception {
        TourismItineraryInfoActivity journey = journeyAs(lily);
        journey.findViewById(R.id.tv_action_left).performClick();
        OneToOne.dialog(journey, "tipDialog").findViewById(R.id.ll_ok_container).performClick();
        OneToOne.waitForText(journey.findViewById(R.id.tv_tourism_tip), "行程已结束");
        assertEquals(6, status());
        // Cancelling takes no honey, so lily's balance still reads 40.
        assertEquals(40, lily.honey);
    }
}
