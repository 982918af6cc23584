/*
 * Shows a horizontal strip of user items for a group purchase and opens order filling when the
 * purchase area is tapped. loadData binds the strip to nine default-constructed UserInfoEntity
 * objects, so every item is drawn from an entity with no fields set.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.GroupPurchUsersAdapter;
import com.oblezo.meifeng.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼单界面
 */

public class GroupPurchaseActivity extends BaseActivity implements
        View.OnClickListener {

    private RecyclerView recyclerView;
    private LinearLayout purchaseLayout;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_users);
        purchaseLayout = (LinearLayout) findViewById(R.id.ll_purchase);
    }

    @Override
    protected void bindListeners() {
        // Only the purchase layout gets a listener, and onClick handles that one id.
        purchaseLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A horizontal, non-reversed layout makes the user items scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<UserInfoEntity> userInfos = new ArrayList<>();
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());
        userInfos.add(new UserInfoEntity());

        GroupPurchUsersAdapter adapter = new GroupPurchUsersAdapter(
                R.layout.item_group_purchase_user, userInfos);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_purchase:
                // Starts order filling with no extras, so nothing about this group or its users is
                // passed along.
                startActivity(new Intent(this, OrderFillingActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_purchase);

        initTitleViews();
    }
}
