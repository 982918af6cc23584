/*
 * Hosts three tab pages (guide, video and journey child fragments) in a ViewPager linked to a
 * PagerSlidingTabStrip. createView must run before initData, because initData attaches the adapter
 * and the strip to the views found there. Both public methods switch the pager to the first page
 * and refresh the strip, and do nothing until the pager exists.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.adapter.viewpagetadapter.MainHomeFragmentAdapter;
import com.oblezo.meifeng.view.fragment.BaseFragment;
import com.oblezo.meifeng.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 主页
 */

public class MainHomeFragment extends BaseFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private MainHomeFragmentAdapter adapter;
    private ArrayList<BaseFragment> fragments;


    public static MainHomeFragment newInstance() {
        return new MainHomeFragment();
    }


    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.layout_main_home_fragment, null);
        viewPager = (ViewPager) view.findViewById(R.id.vp_main_home);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        return view;
    }

    @Override
    public void initData() {
        // The order of adds fixes the pager indexes: 0 is the guide page, 1 the video page and 2
        // the journey page.
        fragments = new ArrayList<>();
        fragments.add(MainHomeGuideFragment.newInstance("  向导  ", 1));
        fragments.add(MainHomeVideoFragment.newInstance("  旅行  ", 2));
        fragments.add(MainHomeJourneyFragment.newInstance("  行程  ", 3));
        
        adapter = new MainHomeFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

    }

    public void returnToGuideTab() {
        // Only moves off the video page (index 1); on pages 0 and 2 the call has no effect.
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            tabStrip.updateTabStyles();
        }
    }

    public void tryLazyLoad() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
            tabStrip.updateTabStyles();
        }
    }
}
