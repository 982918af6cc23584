/*
 * Shows one fragment from a fixed list and hides all the others, committing a separate transaction
 * for each fragment. The fragments must already be added to this manager, because show and hide
 * only change visibility.
 */
package com.oblezo.meifeng.one2one.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {
    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;
    private int currentIndex;

    public FragmentSwitcher(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    /**
     * Each commit is scheduled rather than applied at once, so the visibility change lands on a
     * later pass of the main thread.
     */
    public void showFragment(int current) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            // An index outside the list matches no fragment, so every fragment ends up hidden.
            if (i == current) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        this.currentIndex = current;
    }
}
