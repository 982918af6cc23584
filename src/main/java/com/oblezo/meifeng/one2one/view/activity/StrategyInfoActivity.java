/*
 * Shows a detail page for the entry named by the STRATEGY_ID extra as a RecyclerView list, with a
 * title bar that fades in as the list scrolls. loadData first creates the entity list and the
 * adapter over it, then fetches the page with getPlanInfo. bindStrategyPage appends typed rows to
 * that same list and refreshes the adapter once. The scroll listener keeps a running vertical
 * offset and blends the title bar alpha, the title color and the icon alpha across the first 200
 * dp.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.network.module.StrategyPageInfoModule;
import com.oblezo.meifeng.one2one.adapter.StrategyInfoAdapter;
import com.oblezo.meifeng.one2one.entity.O2OStrategyInfoEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class StrategyInfoActivity extends BaseActivity {

    /**
     * This is 0 when the extra is absent, which loadStrategyPage treats as nothing to load.
     */
    private int strategyId;
    private StrategyInfoAdapter adapter;
    private ArrayList<O2OStrategyInfoEntity> entities;

    private RecyclerView contentRecycler;

    private ArgbEvaluator argbEvaluator;

    @Override
    protected void initView() {
        showDefaultLeftIcon(R.drawable.ic_o2o_back_white);
        setLeftHideIcon(R.drawable.ic_o2o_back);
        setTitle2("攻略详情", getResources().getColor(R.color.white));
        hideBottomGap();
        contentRecycler = findViewById(R.id.strategy_content);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_info);
        strategyId = getIntent().getIntExtra("STRATEGY_ID", 0);
        initTitleViews();
    }

    @Override
    protected void bindListeners() {
        argbEvaluator = new ArgbEvaluator();
        contentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // This adds up every dy that is reported, so it tracks the distance scrolled from the
            // top of the list.
            private float scrollOffset = 0f;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                try {
                    titleLeftHideIcon.setAlpha(1f);
                    // There are three bands: at or above the top the bar is transparent with a
                    // white title, within the first 200 dp the values are interpolated, and past
                    // that the bar is opaque with a black title.
                    if (scrollOffset <= 0) {
                        setTitleBarAlpha(0);
                        setTitleColor(getResources().getColor(R.color.white));
                        setIconAlpha(0);
                    } else if (scrollOffset < DensityUtil.dpToPx(StrategyInfoActivity.this, 200f)) {
                        // For example, where 200 dp is 600 px, an offset of 300 px gives a
                        // fraction of 0.5 and an alpha of (int) 127.5 = 127, and ArgbEvaluator
                        // gives a title color halfway between white and black.
                        setTitleBarAlpha((int) ((scrollOffset / DensityUtil.dpToPx(StrategyInfoActivity.this, 200f)) * 255));
                        setTitleColor((int) argbEvaluator.evaluate(scrollOffset / DensityUtil.dpToPx(StrategyInfoActivity.this, 200f), getResources().getColor(R.color.white), getResources().getColor(R.color.black)));
                        setIconAlpha((int) ((scrollOffset / DensityUtil.dpToPx(StrategyInfoActivity.this, 200f)) * 255));
                    } else {
                        setTitleBarAlpha(255);
                        setTitleColor(getResources().getColor(R.color.black));
                        setIconAlpha(255);
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    @Override
    protected void loadData() {
        // bindStrategyPage appends to this same list object that is passed to the adapter and then
        // calls notifyDataSetChanged; building it before the request means the list exists when
        // the response arrives.
        entities = new ArrayList<>();
        adapter = new StrategyInfoAdapter(entities);
        contentRecycler.setAdapter(adapter);
        loadStrategyPage(strategyId);
    }

    private void loadStrategyPage(int strategyId) {
        // Ids of zero or below, including the default for a missing extra, skip the request.
        if (strategyId > 0) {
            RetrofitProvider.defaultRetrofit.create(ApiService.HomeInfoApi.class)
                    .getPlanInfo(strategyId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<StrategyPageInfoModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(StrategyPageInfoModule value) {
                            if (checkResponse(value)) {
                                bindStrategyPage(value);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void bindStrategyPage(StrategyPageInfoModule value) {
        if (value.getData() != null) {
            if (value.getData().getInfo() != null) {
                // Row type 1 carries the header info and is added only when info is present; row
                // type 2 always follows, so a response with data but no info or characters still
                // gives one row.
                O2OStrategyInfoEntity ceoEntity = new O2OStrategyInfoEntity(1);
                ceoEntity.setInfo(value.getData().getInfo());
                entities.add(ceoEntity);
            }
            O2OStrategyInfoEntity titleEntity = new O2OStrategyInfoEntity(2);
            entities.add(titleEntity);
            if (value.getData().getCharacter() != null) {//攻略信息
                for (StrategyPageInfoModule.DataBean.CharacterBean character : value.getData().getCharacter()) {
                    O2OStrategyInfoEntity entity = new O2OStrategyInfoEntity();
                    // Character type 1 becomes row type 3 and type 2 becomes row type 4; any other
                    // type is skipped, and the server's order is kept.
                    switch (character.getType()) {
                        case 1: {
                            entity.setType(3);
                            entity.setCharacter(character);
                            entities.add(entity);
                            break;
                        }
                        case 2: {
                            entity.setType(4);
                            entity.setCharacter(character);
                            entities.add(entity);
                            break;
                        }
                    }
                }
            }
            // One full refresh happens after all rows are appended; when data is null, nothing is
            // added or notified.
            adapter.notifyDataSetChanged();
        }
    }
}
