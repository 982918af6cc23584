/*
 * Fills one home page tab with a mixed list built from the live data in O2OMainInfoModule: an
 * optional ad row first, then one row per live entry. setupRecyclerView creates the backing items
 * list and adapter. showData rebuilds every row from each module, and getTotalCount reports how
 * many live entries there are. Tapping a live row opens a RoomUserActivity for that user. The
 * title and title key come back from the arguments in onCreate.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainHomeGuideModule;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;
import com.oblezo.meifeng.one2one.adapter.HomeGuideAdapter;
import com.oblezo.meifeng.one2one.entity.O2OHomeGuideEntity;
import com.oblezo.meifeng.one2one.view.activity.RoomUserActivity;
import com.oblezo.meifeng.view.fragment.HomeFragment;

import java.util.ArrayList;

public class HomeGuideFragment extends HomeFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Rows of two kinds, distinguished by type: type 1 carries the ad list and type 2 carries one
     * live entry.
     */
    private ArrayList<O2OHomeGuideEntity> items;

    private HomeGuideAdapter adapter;

    /**
     * Stores the title and key in the arguments, where onCreate reads them into the inherited
     * fields.
     */
    public static HomeGuideFragment newInstance(String title, int pageTitleKey) {
        HomeGuideFragment fragment = new HomeGuideFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", pageTitleKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        items = new ArrayList<>();
        adapter = new HomeGuideAdapter(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is cleared first, so a module without data or live data leaves it empty. With an ad
     * list and 3 live entries, the result is 4 rows: the ad row at position 0 and the live rows at
     * positions 1 to 3.
     */
    @Override
    protected void showData(O2OMainInfoModule mainInfoModule) {
        items.clear();
        if (mainInfoModule.getData() != null && mainInfoModule.getData().getLive_data() != null) {
            if (mainInfoModule.getData().getLive_data().getAd_list() != null) {
                O2OHomeGuideEntity item1 = new O2OHomeGuideEntity();
                item1.setType(1);
                item1.setAd_list(mainInfoModule.getData().getLive_data().getAd_list());
                items.add(item1);
            }
            if (mainInfoModule.getData().getLive_data().getLive_list() != null) {
                for (MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean live : mainInfoModule.getData().getLive_data().getLive_list()) {
                    O2OHomeGuideEntity item = new O2OHomeGuideEntity();
                    item.setType(2);
                    item.setListItem(live);
                    items.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts only live entries, so the ad row is not included. In the example above, this returns
     * 3 while 4 rows are shown.
     */
    @Override
    protected int getTotalCount(O2OMainInfoModule module) {
        return module.getData() != null && module.getData().getLive_data() != null && module.getData().getLive_data().getLive_list() != null ? module.getData().getLive_data().getLive_list().size() : 0;
    }

    @Override
    public View createLayoutView() {
        return View.inflate(getActivity(), R.layout.fragment_home_guide, null);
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only rows that carry a live entry open a room; the ad header row has none.
        if (items.size() > position && items.get(position).getListItem() != null) {
            Intent intent = new Intent(getActivity(), RoomUserActivity.class);
            intent.putExtra("CALL_ACTION", 2);
            intent.putExtra("NEED_CHECK_TIME", true);
            // The uid comes from the live entry of the tapped row, with the same CALL_ACTION and
            // NEED_CHECK_TIME extras as the follow tab.
            intent.putExtra("OTHER_ID", items.get(position).getListItem().getUid());
            startActivity(intent);
        }
    }

}
