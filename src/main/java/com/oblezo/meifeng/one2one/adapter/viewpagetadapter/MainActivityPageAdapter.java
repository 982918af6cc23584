/*
 * Passes a FragmentManager and a list of BaseFragment pages straight to PagerTabFragmentAdapter
 * and adds no behaviour, so paging follows that base class entirely.
 */
package com.oblezo.meifeng.one2one.adapter.viewpagetadapter;

import android.support.v4.app.FragmentManager;

import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import java.util.List;

public class MainActivityPageAdapter extends PagerTabFragmentAdapter {

    public MainActivityPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
