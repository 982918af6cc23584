/*
 * Shows a filterable list of guides fetched from the user API, under a filter bar with four
 * dropdowns: destination, gender, star level and sort. The filter fields (cityCode, gender,
 * starFilter and their label strings) are shared state. Choosing an entry in a popup writes them,
 * refreshes the bar labels and reloads the list through loadGuides. Pull-to-refresh and load-more
 * also go through loadGuides, which always asks for page 1 and grows the page size rather than
 * fetching later pages. Tapping a guide row opens its detail screen.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.GuideChoiceAdapter;
import com.oblezo.meifeng.adapter.recycleradapter.GuideListAdapter;
import com.oblezo.meifeng.common.GuideChoicePopup;
import com.oblezo.meifeng.entity.GuideListItemEntity;
import com.oblezo.meifeng.entity.GuildeListChoiceEntity;
import com.oblezo.meifeng.entity.OpenCityEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.GuildeListModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Info:向导列表
 */

public class GuideListActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Backs the guide RecyclerView; it is created in loadData before the first loadGuides call, so
     * results have somewhere to go.
     */
    private GuideListAdapter guideAdapter;

    private String cityName;   //当前目的地名称
    /**
     * 0 stands for the nationwide "全国" choice built in loadData.
     */
    private int cityCode;      //目的地编号

    private String sexName;    //当前筛选条件性别
    private int gender;        //筛选条件，-1：不限、0：女、1：男

    private String starName;   //当前筛选的等级名称
    private int starFilter;    //筛选条件，不限：-1，1级：1

    private String sortTitle;  //排序标题

    //筛选栏
    private LinearLayout destinationLayout, sexLayout, starLayout, sortLayout, choiceLayout;
    //向导列表
    private RecyclerView recyclerView;

    /**
     * Holds the most recently shown filter popup; each showChoicePopup call replaces it, and
     * onItemClick dismisses it after a choice.
     */
    private PopupWindow popupWindow;
    //筛选项文字标签
    private TextView destinationText, sexText, starText, sortLabel;

    /**
     * Its refresh and load-more indicators are stopped in both onError and onComplete of
     * loadGuides.
     */
    private EasyRefreshLayout refreshLayout;

    //当前已加载的向导数量
    private int listSize;

    /**
     * Type-1 entries: "全国" with city code 0 first, then one entry per open city.
     */
    private List<GuildeListChoiceEntity> destinationChoices;


    /**
     * Type-2 entries that map their labels to gender -1, 1 and 0.
     */
    private ArrayList<GuildeListChoiceEntity> sexChoices;


    /**
     * Type-3 entries: star -1 for no filter, then 1 to 5.
     */
    private ArrayList<GuildeListChoiceEntity> starChoices;

    /**
     * Type-4 entries; choosing one only changes the shown title and adds no parameter to the
     * request.
     */
    private ArrayList<GuildeListChoiceEntity> sortChoices;

    //loadMode：1 刷新，2 加载更多，3 直接替换列表数据
    private void loadGuides(final int pageNo, int pageSize, final int loadMode) {
        // The request always asks for page 1, and paging works by enlarging pageSize, so each
        // response holds the whole list so far.
        ApiService.UserApi userApi = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
        userApi.getGuideList(pageNo, pageSize, cityCode, gender, starFilter, "uid")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on subscribe; the dialog is closed again in onError or onComplete.
                        showLoading("加载中");
                    }
                })
                .subscribe(new Observer<GuildeListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GuildeListModule value) {
                        if (checkResponse(value)) {
                            // A load-more that returns as many items as are already shown means
                            // there is nothing further. For example, listSize 25 requests pageSize
                            // 50; a response of 25 gives the toast and leaves the list unchanged.
                            if (listSize == value.getData().getList().size() && loadMode == 2) { //加载更多状态
                                showToast("没有更多了~");
                            } else if (listSize != value.getData().getList().size() || loadMode != 1) { //刷新时数量不变则不更新
                                // listSize tracks the number shown, so the next load-more can ask
                                // for listSize + 25.
                                listSize = value.getData().getList().size();
                                guideAdapter.setNewData(value.getData().getList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the indicators and the dialog; the current list and
                        // listSize are left as they were.
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void initView() {
        // Finds every view the other methods use; loadData and bindListeners dereference these
        // fields, so this must run before them.
        setDefaultTitle("向导");
        showBackButton();

        destinationLayout = findViewById(R.id.ll_guilde_list_desination);
        sexLayout = findViewById(R.id.ll_guilde_list_sex);
        starLayout = findViewById(R.id.ll_guilde_list_star);
        sortLayout = findViewById(R.id.ll_guilde_list_sort);
        choiceLayout = findViewById(R.id.ll_guide_choice);

        recyclerView = findViewById(R.id.rv_guide_list);

        destinationText = findViewById(R.id.tv_guilde_list_desination);
        sexText = findViewById(R.id.tv_guilde_list_sex);
        starText = findViewById(R.id.tv_guilde_list_star);
        sortLabel = findViewById(R.id.tv_guilde_list_sort);

        refreshLayout = findViewById(R.id.easylayout);

    }

    /**
     * Highlights the tapped label with a blue colour and arrow, then shows choiceView as a
     * full-width dropdown under the filter bar, no taller than the space left below it.
     */
    public void showChoicePopup(TextView textView, View choiceView) {
        textView.setTextColor(getResources().getColor(R.color.color_guide_popup_list_title_choice));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_guide_list_choice_blue);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);

        // Space from the bottom of the filter bar to the bottom of the window; for example, a
        // window of 1920 and a bar bottom of 400 leave 1520.
        int remainHeight = getWindow().getDecorView().getHeight() - choiceLayout.getBottom();
        // Measuring with spec 0, which is UNSPECIFIED, gives the content's natural height before
        // it is attached.
        choiceView.measure(0, 0);
        int measuredHeight = choiceView.getMeasuredHeight();

        // Taller content is clamped to the remaining space, so 1800 against 1520 gives a popup
        // 1520 high; shorter content wraps. A width of -1 is MATCH_PARENT.
        if (measuredHeight > remainHeight) {
            popupWindow = new PopupWindow(choiceView, -1, remainHeight);
        } else {
            popupWindow = new PopupWindow(choiceView, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setFocusable(true);
        // With a background set and outside touches enabled, a tap outside closes the popup, which
        // then calls onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xeeffffff));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(choiceLayout);
        popupWindow.setOnDismissListener(this);
    }

    @Override
    protected void bindListeners() {
        destinationLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        starLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() { //加载更多
                // Load-more fetches page 1 again with 25 more rows than are shown, so 25 shown
                // asks for 50; mode 2 enables the "no more" toast.
                loadGuides(1, listSize + 25, 2);
            }

            @Override
            public void onRefreshing() { //刷新
                // Refresh asks for the first 25 again; mode 1 leaves the list alone if the count
                // did not change.
                loadGuides(1, 25, 1);
            }
        });
    }

    @Override
    protected void loadData() {
        // Starts from the app's current area with no gender or star filter; these placeholder
        // labels are also what the bar shows.
        cityName = BaseApplication.currentAreaName;
        cityCode = BaseApplication.currentAreaId;
        sexName = "性别";
        gender = -1;
        starName = "星级";
        starFilter = -1;
        sortTitle = "默认排序";
        refreshFilterLabels();

        ArrayList<GuideListItemEntity> guideListItemDatas = new ArrayList<>();
        guideAdapter = new GuideListAdapter(R.layout.item_guide_list, guideListItemDatas);
        guideAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(guideAdapter);

        // Falls back to an empty list when the preload data has no open cities, which leaves only
        // "全国".
        List<OpenCityEntity> openList = new ArrayList<>();
        if (BaseApplication.preloadInfo.getData().getOpen_list() != null)
            openList = BaseApplication.preloadInfo.getData().getOpen_list();

        //目的地选项
        destinationChoices = new ArrayList<>();
        // The second argument is the choice type that onItemClick switches on: 1 destination, 2
        // gender, 3 star, 4 sort.
        GuildeListChoiceEntity cityItem = new GuildeListChoiceEntity("全国", 1);
        cityItem.setCityCode(0);
        destinationChoices.add(cityItem);
        for (OpenCityEntity openCityEntity : openList) {
            cityItem = new GuildeListChoiceEntity(openCityEntity.getShort_name(), 1);
            cityItem.setCityCode(openCityEntity.getId());
            destinationChoices.add(cityItem);
        }

        //性别选项
        sexChoices = new ArrayList<>();
        GuildeListChoiceEntity sexItem = new GuildeListChoiceEntity("性别", 2);
        sexItem.setGender(-1);
        GuildeListChoiceEntity sexItemMale = new GuildeListChoiceEntity("男", 2);
        sexItemMale.setGender(1);
        GuildeListChoiceEntity sexItemFemale = new GuildeListChoiceEntity("女", 2);
        sexItemFemale.setGender(0);
        sexChoices.add(sexItem);
        sexChoices.add(sexItemMale);
        sexChoices.add(sexItemFemale);

        //星级选项
        starChoices = new ArrayList<>();
        GuildeListChoiceEntity starAll = new GuildeListChoiceEntity("星级", 3);
        starAll.setStar(-1);
        starChoices.add(starAll);
        // Adds "1星" to "5星" with star values 1 to 5.
        for (int i = 1; i <= 5; i++) {
            GuildeListChoiceEntity guildeListChoiceEntity = new GuildeListChoiceEntity(i + "星", 3);
            guildeListChoiceEntity.setStar(i);
            starChoices.add(guildeListChoiceEntity);
        }

        //排序
        sortChoices = new ArrayList<>();
        GuildeListChoiceEntity sortChoice = new GuildeListChoiceEntity("默认排序", 4);
        sortChoices.add(sortChoice);
        // The initial load uses mode 3, so its result always replaces the empty list.
        loadGuides(1, 25, 3);
    }

    /**
     * Copies the four current filter names onto the bar; called after any filter change.
     */
    public void refreshFilterLabels() {
        destinationText.setText(cityName);
        sexText.setText(sexName);
        starText.setText(starName);
        sortLabel.setText(sortTitle);
    }

    @Override
    public void onClick(View v) {
        // Each filter area opens a popup built from its own choice list, with this activity as the
        // item-click listener, so choices come back through onItemClick.
        switch (v.getId()) {
            case R.id.ll_guilde_list_desination:  //目的地
                showChoicePopup(destinationText, GuideChoicePopup.createChoiceView(this, destinationChoices, this));
                break;
            case R.id.ll_guilde_list_sex:         //性别筛选
                showChoicePopup(sexText, GuideChoicePopup.createChoiceView(this, sexChoices, this));
                break;
            case R.id.ll_guilde_list_star:        //星级筛选
                showChoicePopup(starText, GuideChoicePopup.createChoiceView(this, starChoices, this));
                break;
            case R.id.ll_guilde_list_sort:        //排序
                showChoicePopup(sortLabel, GuideChoicePopup.createChoiceView(this, sortChoices, this));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout that the findViewById calls in initView look up.
        setContentView(R.layout.activity_guide_list);
        initTitleViews();
    }

    @Override
    public void onDismiss() {

        // Which label was highlighted is not tracked, so all four are reset to the default colour
        // and a black arrow; all four share one drawable instance.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_guide_list_choice_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        destinationText.setTextColor(getResources().getColor(R.color.color_guide_popup_list_title));
        destinationText.setCompoundDrawables(null, null, drawable, null);

        sexText.setTextColor(getResources().getColor(R.color.color_guide_popup_list_title));
        sexText.setCompoundDrawables(null, null, drawable, null);

        starText.setTextColor(getResources().getColor(R.color.color_guide_popup_list_title));
        starText.setCompoundDrawables(null, null, drawable, null);

        sortLabel.setTextColor(getResources().getColor(R.color.color_guide_popup_list_title));
        sortLabel.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Both the filter popups and the guide list report clicks here; the adapter class tells
        // them apart.
        if (adapter instanceof GuideChoiceAdapter) {
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();

            // Types 1 to 3 update both a label and a request filter; type 4 only changes the shown
            // sort title.
            GuildeListChoiceEntity choiceEntity = (GuildeListChoiceEntity) adapter.getData().get(position);
            switch (choiceEntity.getType()) {
                case 1: //目的地
                    cityName = choiceEntity.getTitle();
                    cityCode = choiceEntity.getCityCode();
                    break;
                case 2: //性别
                    sexName = choiceEntity.getTitle();
                    gender = choiceEntity.getGender();
                    break;
                case 3: //星级
                    starName = choiceEntity.getTitle();
                    starFilter = choiceEntity.getStar();
                    break;
                case 4: //排序
                    sortTitle = choiceEntity.getTitle();
                    break;
            }

            refreshFilterLabels();
            // Reloads the first 25 with mode 3, so the new filter's results replace the list even
            // when the count is unchanged.
            loadGuides(1, 25, 3);

        } else {
            // Otherwise the click came from a guide row, and its uid goes to the detail screen as
            // the GUIDE_ID extra.
            GuideListItemEntity item = (GuideListItemEntity) adapter.getData().get(position);

            Intent intent = new Intent(this, GuideInfoActivity.class);
            intent.putExtra("GUIDE_ID", item.getUid());
            startActivity(intent);
        }

    }
}
