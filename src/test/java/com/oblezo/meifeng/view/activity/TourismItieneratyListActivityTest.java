/*
 * Robolectric tests of the journey list. The first opens it as the first seeded guide and checks
 * that a row opens the journey's detail for the guide's side. The second drives a journey through
 * its states with OneToOne.post, as each party, before the list opens, then checks the ended row's
 * time and honey.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.activity.TourismItineraryInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TourismItieneratyListActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void guidesJourneyListedAndOpened() throws Exception {
        backend.logIn(backend.server.getGuides().get(0));
        Activity journeys = Robolectric.buildActivity(TourismItieneratyListActivity.class).setup().get();
        final RecyclerView rows = journeys.findViewById(R.id.rv_contentl);
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(rows).contains("五一想在西湖边走一天，麻烦帮忙安排路线");
            }
        });
        // The first guide is the guide of the journey, so the row shows the other party, the third
        // guide, as its nickname followed by "-".
        assertTrue(Screens.texts(rows).get(0).startsWith(backend.server.getGuides().get(2).nickname + "-"));
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(journeys).getNextStartedActivity();
        assertEquals(TourismItineraryInfoActivity.class.getName(), opened.getComponent().getClassName());
        // Seeded journeys are numbered from 1 in seed order, so the first seeded journey has id 1.
        assertEquals(1, opened.getIntExtra("JOURNEY_ID", 0));
        // the guide's side of the journey
        assertFalse(opened.getBooleanExtra("ACTION_TYPE", true));
    }

    @Test
    public void anEndedTripShowsItsTimeAndHoney() throws Exception {
        BackendServer.User xiaoman = backend.server.getGuides().get(0);
        BackendServer.User lily = backend.server.getGuides().get(2);
        // Gives the asking guide 100 honey before the journey runs.
        lily.honey = 100;
        // Both parties send type 1, then the guide sends type 2. The list must then show the ended
        // text and the honey charged.
        OneToOne.post(backend.server, xiaoman, "/app/journey/update/status", "journey_id=1&type=1");
        OneToOne.post(backend.server, lily, "/app/journey/update/status", "journey_id=1&type=1");
        OneToOne.post(backend.server, xiaoman, "/app/journey/update/status", "journey_id=1&type=2");
        backend.logIn(lily);
        Activity journeys = Robolectric.buildActivity(TourismItieneratyListActivity.class).setup().get();
        RecyclerView rows = journeys.findViewById(R.id.rv_contentl);
        OneToOne.waitForText(rows, "对方已结束行程，停止扣费");
        // All this happens within a few seconds, so useTime sees under a minute and formats it as
        // 0 hours and 0 minutes.
        assertTrue(Screens.texts(rows).contains("行程用时:0小时0分钟"));
        assertTrue(Screens.texts(rows).contains("消费蜂蜜:60滴"));
    }
}
