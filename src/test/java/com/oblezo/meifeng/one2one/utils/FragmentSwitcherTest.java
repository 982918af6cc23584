/*
 * Checks FragmentSwitcher against a real support FragmentManager from a Robolectric activity. Two
 * fragments are added to the content view and showFragment(1) is called. Once pending transactions
 * have run, fragment 0 must be hidden and fragment 1 visible.
 */
package com.oblezo.meifeng.one2one.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentSwitcherTest {
    @Test
    public void showsTheChosenFragmentAndHidesTheOthers() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        ArrayList<Fragment> fragments = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));
        for (Fragment fragment : fragments) {
            // Each add is committed first, so both fragments are attached before the switcher
            // changes their visibility.
            manager.beginTransaction().add(android.R.id.content, fragment).commit();
        }
        new FragmentSwitcher(manager, fragments).showFragment(1);
        // Commits are asynchronous, so pending transactions are run here before isHidden is read.
        manager.executePendingTransactions();

        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(1).isHidden());
    }
}
