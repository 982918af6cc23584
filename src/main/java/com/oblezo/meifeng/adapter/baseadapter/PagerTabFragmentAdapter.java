/*
 * Backs a ViewPager with a caller-supplied list of BaseFragment pages: the page count, the
 * fragment at each position and its tab title all come from that list, and each tab title is
 * whatever the fragment's getPageTitle returns. As an IconPagerProvider it gives every tab the
 * same shape_calendar_blue drawable, whatever the index.
 */
package com.oblezo.meifeng.adapter.baseadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.view.fragment.BaseFragment;
import com.oblezo.meifeng.view.widget.viewpagerindicator.IconPagerProvider;

import java.util.List;

/**
 * <p/>
 * ViewPager适配器
 */
public class PagerTabFragmentAdapter<T extends BaseFragment> extends FragmentPagerAdapter implements IconPagerProvider {


    /**
     * Held by reference, not copied; any position passed to getItem or getPageTitle must be below
     * its size.
     */
    List<T> fragments;

    @Override
    public int getIconResId(int index) {
        return R.drawable.shape_calendar_blue;
    }

    public PagerTabFragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getPageTitle();
    }
}
