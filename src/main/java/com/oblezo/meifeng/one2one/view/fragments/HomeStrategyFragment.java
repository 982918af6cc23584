/*
 * Fills one home page tab with the plan list from O2OMainInfoModule and opens StrategyInfoActivity
 * for a tapped plan. setupRecyclerView creates the list and adapter, showData refills them from
 * each module, and getTotalCount reports the number of plans. The title and its key are written
 * into the arguments by newInstance and read back in onCreate.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;
import com.oblezo.meifeng.one2one.adapter.HomeStrategyAdapter;
import com.oblezo.meifeng.one2one.view.activity.StrategyInfoActivity;
import com.oblezo.meifeng.view.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeStrategyFragment extends HomeFragment implements BaseQuickAdapter.OnItemClickListener {

    private List<O2OMainInfoModule.DataBean.PlanListBean> strategies;

    private HomeStrategyAdapter adapter;

    /**
     * Stores the title and key in the arguments for onCreate to restore.
     */
    public static HomeStrategyFragment newInstance(String title, int pageTitleKey) {
        HomeStrategyFragment fragment = new HomeStrategyFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", pageTitleKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        strategies = new ArrayList<>();
        adapter = new HomeStrategyAdapter(R.layout.item_home_strategy, strategies);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A module without a plan list keeps the rows already shown. Otherwise the rows are replaced
     * in place and redrawn.
     */
    @Override
    protected void showData(O2OMainInfoModule module) {
        if (module.getData() != null && module.getData().getPlan_list() != null) {
            strategies.clear();
            strategies.addAll(module.getData().getPlan_list());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when either the data or the plan list is missing.
     */
    @Override
    protected int getTotalCount(O2OMainInfoModule module) {
        return module.getData() != null && module.getData().getPlan_list() != null ? module.getData().getPlan_list().size() : 0;
    }

    @Override
    public View createLayoutView() {
        return View.inflate(getActivity(), R.layout.fragment_home_strategy, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageTitle = getArguments().getString("PAGE_TITLE");
            // pageTitleKey falls back to 0 when the key is absent.
            pageTitleKey = getArguments().getInt("PAGE_TITLE_KEY", 0);
        }
    }

    /**
     * Passes the tapped plan's id as STRATEGY_ID. The position indexes the same strategies list
     * that the adapter draws.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), StrategyInfoActivity.class);
            intent.putExtra("STRATEGY_ID", strategies.get(position).getId());
            startActivity(intent);
        }
    }

}
