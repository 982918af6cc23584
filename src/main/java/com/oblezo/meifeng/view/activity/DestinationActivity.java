/*
 * Shows the open cities as a destination list with the located city inserted first, and returns
 * the chosen list position to the caller. loadData copies the preloaded open list from
 * BaseApplication, puts the located city in front, and marks the row whose code equals
 * BaseApplication.checkedCityCode. Taps on other rows move that mark, and the "完成" text returns it
 * with result code 20001. Tapping the first row writes its code and short name to BaseApplication
 * and returns index 0 at once.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.DesinationAdapter;
import com.oblezo.meifeng.entity.OpenCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地选择
 */
public class DestinationActivity extends BaseActivity implements
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private DesinationAdapter adapter;
    private TextView joinView;
    /**
     * Adapter position of the chosen row. 0 is the located city and i ≥ 1 is open_list entry i −
     * 1. It stays 0 until a match or a tap sets it, so with no match "完成" returns 0.
     */
    private int checkedIndex;

    @Override
    protected void initView() {
        showDefaultLeftIcon(R.drawable.ic_title_arrow_left);
        setRightSubTitle("完成");

        showBackButton();

        defaultTitleIcon.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        setDefaultTitle(getString(R.string.text_choise_destination));

        recyclerView = (RecyclerView) findViewById(R.id.rv_destination);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        joinView = (TextView) findViewById(R.id.tv_join);
    }

    @Override
    protected void bindListeners() {
        recyclerView.setOnClickListener(this);
        rightSubText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // When the preload data or its open list is null, no adapter is set and checkedIndex stays
        // 0, but the join text below is still set.
        if (BaseApplication.preloadInfo != null &&
                BaseApplication.preloadInfo.getData() != null &&
                BaseApplication.preloadInfo.getData().getOpen_list() != null) {

            // A new list is built so that inserting the located city at index 0 leaves the shared
            // preloaded list unchanged.
            List<OpenCityEntity> openCities = new ArrayList<>();
            openCities.addAll(BaseApplication.preloadInfo.getData().getOpen_list());

            OpenCityEntity locatedCity = new OpenCityEntity(true, BaseApplication.locationCity);
            locatedCity.setCode(BaseApplication.locatedCityCode);
            openCities.add(0, locatedCity);

            adapter = new DesinationAdapter(R.layout.item_destination, openCities);

            // The loop starts at 1 to skip the located city, and the first match wins. Example: a
            // checked code equal to open_list[2] marks row 3 and sets checkedIndex to 3.
            for (int i = 1; i < openCities.size(); i++) {
                OpenCityEntity city = openCities.get(i);

                if (city.getCode() == BaseApplication.checkedCityCode) {
                    city.setChecked(true);
                    checkedIndex = i;
                    adapter.setCheckedPosition(i);
                    break;
                }
            }

            View footerView = View.inflate(this, R.layout.item_floot_destination, null);
            adapter.addFooterView(footerView);


            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(this);
        }

        SpannableString joinString = new SpannableString(getString(R.string.text_join));
        // Colors from character 11 to the end. setSpan throws if the text_join string is shorter
        // than 11 characters.
        joinString.setSpan(new ForegroundColorSpan(Color.parseColor("#0099EE")), 11, joinString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        joinView.setText(joinString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns checkedIndex without touching BaseApplication, so the caller maps the index
            // back to a city.
            case R.id.tv_right_sub:

                Intent data = new Intent();
                data.putExtra("CHECKED_INDEX", checkedIndex);
                setResult(20001, data);

                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_destination);

        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        OpenCityEntity entity = (OpenCityEntity) adapter.getData().get(position);

        // The located-city row commits at once: it updates the app-wide checked city and finishes
        // without waiting for "完成".
        if (position == 0) {
            BaseApplication.checkedCityCode = entity.getCode();
            BaseApplication.checkedCityShortName = entity.getShort_name();

            Intent data = new Intent();
            data.putExtra("CHECKED_INDEX", 0);
            setResult(20001, data);
            finish();
        }

        // Other rows only move the highlight and remember the position. They leave the app-wide
        // checked city unchanged until the caller reads the result.
        if (position > 0) {
            checkedIndex = position;

            DesinationAdapter adapter1 = (DesinationAdapter) adapter;
            adapter1.setCheckedPosition(position);

            adapter.notifyDataSetChanged();
        }

    }
}
