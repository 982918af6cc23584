/*
 * Fills one home page tab with the tour list from O2OMainInfoModule and opens TourismInfoActivity
 * for a tapped tour. setupRecyclerView creates the list and adapter, showData refills them from
 * each module, and getTotalCount reports the number of tours. The title and its key are written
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
import com.oblezo.meifeng.one2one.adapter.HomeTourismAdapter;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;
import com.oblezo.meifeng.one2one.view.activity.TourismInfoActivity;
import com.oblezo.meifeng.view.fragment.HomeFragment;

import java.util.ArrayList;

public class HomeTourismFragment extends HomeFragment implements BaseQuickAdapter.OnItemClickListener {

    private ArrayList<TourismListEntity> tourismList;

    private HomeTourismAdapter adapter;

    /**
     * Stores the title and key in the arguments for onCreate to restore.
     */
    public static HomeTourismFragment newInstance(String title, int pageTitleKey) {
        HomeTourismFragment fragment = new HomeTourismFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", pageTitleKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tourismList = new ArrayList<>();
        adapter = new HomeTourismAdapter(R.layout.item_home_tourism, tourismList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A module without a tour list keeps the rows already shown. Otherwise the rows are replaced
     * in place and redrawn.
     */
    @Override
    protected void showData(O2OMainInfoModule module) {
        if (module.getData() != null && module.getData().getTour_list() != null) {
            tourismList.clear();
            tourismList.addAll(module.getData().getTour_list());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 when either the data or the tour list is missing.
     */
    @Override
    protected int getTotalCount(O2OMainInfoModule module) {
        return module.getData() != null && module.getData().getTour_list() != null ? module.getData().getTour_list().size() : 0;
    }

    @Override
    public View createLayoutView() {
        return View.inflate(getActivity(), R.layout.fragment_home_tourism, null);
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
     * Passes the tapped tour's id as TOURISM_ID. The position indexes the same tourismList that
     * the adapter draws.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), TourismInfoActivity.class);
            intent.putExtra("TOURISM_ID", tourismList.get(position).getId());
            startActivity(intent);
        }
    }

}
