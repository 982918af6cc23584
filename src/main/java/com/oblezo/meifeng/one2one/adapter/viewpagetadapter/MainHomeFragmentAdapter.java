/*
 * Passes a FragmentManager and a list of BaseFragment pages straight to PagerTabFragmentAdapter,
 * adding nothing, so its paging is whatever that base class does.
 */
package com.oblezo.meifeng.one2one.adapter.viewpagetadapter;

import android.support.v4.app.FragmentManager;

import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import java.util.List;

public class MainHomeFragmentAdapter extends PagerTabFragmentAdapter {

    public MainHomeFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
