package com.oblezo.meifeng.one2one.adapter.viewpagetadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;

import java.util.List;

/**
 * Pager adapter for the main activity; all paging behavior comes from PagerTabFragmentAdapter.
 */
public class MainActivityPageAdapter extends PagerTabFragmentAdapter {

    public MainActivityPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
