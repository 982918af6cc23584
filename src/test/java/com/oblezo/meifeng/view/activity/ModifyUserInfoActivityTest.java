/*
 * Checks that a user who just signed up, with no birthday and never a VIP, can open both their
 * profile from the my tab of MainControlActivity and the my page of O2OMainActivity, and that the
 * fields with no value show an empty date and 到期 instead of failing.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.OneToOne;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.one2one.view.activity.O2OMainActivity;
import com.oblezo.meifeng.one2one.view.fragments.MainMyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ModifyUserInfoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A user who just signed up has no birthday and never was VIP: their profile and my page still open. */
    @Test
    public void aNewUsersProfileAndMyPageOpen() throws Exception {
        BackendServer.User me = OneToOne.signUp(backend.server, "13700000021");
        MainControlActivity main = OneToOne.mainScreenAs(me);
        main.findViewById(R.id.action_my).performClick();
        // The my page is found as the MainMyFragment that the tab tap attached.
        View page = Screens.fragment(main.getSupportFragmentManager(), MainMyFragment.class).getView();
        OneToOne.waitForText(page, me.nickname);
        page.findViewById(R.id.ll_modify_user).performClick();
        Activity profile = Screens.next(main);
        assertEquals(me.nickname, ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        // With no birthday, the date field is empty.
        assertEquals("", ((TextView) profile.findViewById(R.id.tv_date)).getText().toString());

        // O2OMainActivity is built on its own after the main screen, and it must still show the
        // same signed-up user.
        O2OMainActivity o2o = Robolectric.buildActivity(O2OMainActivity.class).setup().get();
        o2o.findViewById(R.id.left_my).performClick();
        Activity my = Screens.next(o2o);
        // The nickname is looked for across the whole window, not in one view.
        assertTrue(Screens.texts(my.getWindow().getDecorView()).contains(me.nickname));
        // A user who was never VIP sees 到期 in the VIP end field.
        assertEquals("到期", ((TextView) my.findViewById(R.id.vip_end)).getText().toString());
    }
}
