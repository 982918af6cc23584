/*
 * Fills one home page tab with the users the viewer follows, taken from the O2OMainInfoModule
 * passed to showData and getTotalCount. setupRecyclerView creates the list and adapter, which
 * showData later refills in place. Tapping a row opens a RoomUserActivity for that user. The tab
 * title and its key travel through the arguments set in newInstance.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainFollowModule;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;
import com.oblezo.meifeng.one2one.adapter.HomeFollowAdapter;
import com.oblezo.meifeng.one2one.view.activity.RoomUserActivity;
import com.oblezo.meifeng.view.fragment.HomeFragment;

import java.util.ArrayList;

public class HomeFollowFragment extends HomeFragment implements BaseQuickAdapter.OnItemClickListener {

    private ArrayList<MainFollowModule.DataBean.FollowListBean> follows;

    private HomeFollowAdapter adapter;

    /**
     * Stores the title and key in the arguments, so that onCreate can restore them into the
     * inherited pageTitle and pageTitleKey fields.
     */
    public static HomeFollowFragment newInstance(String title, int pageTitleKey) {
        HomeFollowFragment fragment = new HomeFollowFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", pageTitleKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        follows = new ArrayList<>();
        adapter = new HomeFollowAdapter(R.layout.item_home_guide, follows);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * When the module has no follow list, the rows already shown are kept. Otherwise they are
     * replaced in place and redrawn.
     */
    @Override
    protected void showData(O2OMainInfoModule module) {
        if (module.getData() != null && module.getData().getFollow_list() != null) {
            follows.clear();
            follows.addAll(module.getData().getFollow_list());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the follow entries in the module, returning 0 when either the data or the list is
     * missing.
     */
    @Override
    protected int getTotalCount(O2OMainInfoModule module) {
        return module.getData() != null && module.getData().getFollow_list() != null ? module.getData().getFollow_list().size() : 0;
    }

    @Override
    public View createLayoutView() {
        return View.inflate(getActivity(), R.layout.fragment_home_follow, null);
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
     * The size check ignores taps at positions the list no longer holds. The extras identify the
     * followed user by uid, with CALL_ACTION set to 2 and NEED_CHECK_TIME set to true.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (follows.size() > position) {
            Intent intent = new Intent(getActivity(), RoomUserActivity.class);
            intent.putExtra("CALL_ACTION", 2);
            intent.putExtra("NEED_CHECK_TIME", true);
            intent.putExtra("OTHER_ID", follows.get(position).getUid());
            startActivity(intent);
        }
    }
}
