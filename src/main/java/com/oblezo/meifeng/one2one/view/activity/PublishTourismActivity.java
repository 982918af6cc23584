/*
 * Form for creating, editing or previewing a tourism service. It collects a title, a detail text
 * and media through InputLauncher screens, then posts them with addTour. onCreate reads
 * ACTION_TYPE, TOUR_ID and TOUR_ENTITY from the intent. actionType picks the title, the right-hand
 * action and whether rows are clickable, and a passed entity pre-fills the form through
 * fillTourism. Each InputLauncher call carries a request code (10029 detail, 10030 title, 10031
 * price, 10032 guarantee hours) that onActivityResult switches on to store the result and update
 * the labels, and publishTourism sends the stored values.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.Inputadapter;
import com.oblezo.meifeng.common.InputLauncher;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.MainApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class PublishTourismActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values used are 0 for publish, 1 for edit and 3 for preview, read from ACTION_TYPE with a
     * default of 0. Any other value gets no title and no right action.
     */
    private int actionType;
    private LinearLayout titleLayout, tourismLayout, priceLayout, endLayout;
    private TextView tourismDetailText, titleText2, priceText, rangeText, detailText;
    private RecyclerView mediaRecycler;
    /**
     * Created once in loadData and handed to the adapter. After that it is only cleared and
     * refilled, never reassigned, so the grid keeps showing this same list.
     */
    private ArrayList<InputEntity> mediaList;
    private Inputadapter mediaAdapter;
    /**
     * Comes from TOUR_ID with a default of 0 and is sent unchanged as addTour's first argument.
     */
    private int tourId;
    /**
     * These hold the values publishTourism sends; the TextViews only display them.
     */
    private String titleValue, tourismDetail;
    /**
     * Both seed the default text of the numeric inputs. priceHoney is overwritten with the server
     * setting before publishing.
     */
    private int priceHoney = 600, guaranteeHours = 2;
    private TourismListEntity tourEntity;

    @Override
    protected void initView() {
        // actionType must already be set when this runs; onCreate reads it before initTitleViews.
        // Case 3 adds no right action, so preview offers no way to publish.
        switch (actionType) {
            case 0:
                setDefaultTitle("发布畅游服务");
                // Passing this as the listener routes the right text's click to onClick, where it
                // matches R.id.tv_right_sub.
                setRightSubText("发布", Color.parseColor("#FF3499FF"), this);
                break;
            case 1:
                setDefaultTitle("修改畅游服务");
                setRightSubText("修改", Color.parseColor("#FF3499FF"), this);
                break;
            case 3:
                setDefaultTitle("畅游服务预览");
                break;
        }
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        titleLayout = findViewById(R.id.action_add_title);
        tourismLayout = findViewById(R.id.action_add_tourism);
        priceLayout = findViewById(R.id.action_add_price);
        endLayout = findViewById(R.id.action_add_end);
        tourismDetailText = findViewById(R.id.tv_tourism_detail);
        titleText2 = findViewById(R.id.tv_title);
        priceText = findViewById(R.id.tv_price);
        rangeText = findViewById(R.id.tv_range);
        detailText = findViewById(R.id.tv_detail);
        mediaRecycler = findViewById(R.id.rv_img);
    }

    @Override
    protected void bindListeners() {
        // preview mode is read-only
        if (actionType != 3) {
            tourismLayout.setOnClickListener(this);
            titleLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        // The adapter is built here rather than in initView. fillTourism writes into mediaList and
        // notifies the adapter, so it has to run after this, as it does below. The grid shows
        // three items per row.
        mediaRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mediaList = new ArrayList<>();
        mediaAdapter = new Inputadapter(R.layout.item_tourism_media, mediaList, true);
        mediaRecycler.setAdapter(mediaAdapter);

        if (tourEntity != null) {
            fillTourism(tourEntity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode matches the code passed to InputLauncher in onClick. A result with null data
        // leaves every field and label unchanged.
        switch (requestCode) {
            // Detail text and media come back together. Empty text hides the view and clears
            // tourismDetail; non-empty text overwrites it.
            case 10029:
                if (data != null) {
                    String resultText = data.getStringExtra("RESULT_EDITTEXT");
                    if (TextUtils.isEmpty(resultText)) {
                        tourismDetailText.setVisibility(View.GONE);
                        tourismDetail = resultText;
                    } else {
                        tourismDetailText.setVisibility(View.VISIBLE);
                        tourismDetailText.setText(resultText);
                        tourismDetail = resultText;
                    }
                    // A missing or empty list hides the grid and empties mediaList. A non-empty
                    // list replaces it.
                    ArrayList<InputEntity> entityList = data.getParcelableArrayListExtra("RESULT_MEDIA_LIST");

                    if (entityList != null && entityList.size() > 0) {
                        mediaRecycler.setVisibility(View.VISIBLE);
                        mediaList.clear();
                        mediaList.addAll(entityList);
                        mediaAdapter.notifyDataSetChanged();
                    } else {
                        mediaRecycler.setVisibility(View.GONE);
                        mediaList.clear();
                        mediaAdapter.notifyDataSetChanged();
                    }

                    // The row label reads 编辑 when either text or media exists, and falls back to
                    // the prompt only when both are empty.
                    if (TextUtils.isEmpty(resultText) && (entityList == null || entityList.size() <= 0)) {
                        detailText.setText("请填写详细的服务说明");
                    } else {
                        detailText.setText("编辑");
                    }
                }
                break;
            case 10030:
                if (data != null) {
                    String  resultText = data.getStringExtra("RESULT_EDITTEXT");
                    // An empty title restores the grey 14sp placeholder. A non-empty title is
                    // stored in titleValue and shown dark at 17sp.
                    if (TextUtils.isEmpty(resultText)) {
                        titleText2.setText("输入标题");
                        titleText2.setTextColor(Color.parseColor("#FFCCCCCC"));
                        titleText2.setTextSize(14);
                    } else {
                        titleText2.setText(resultText);
                        titleValue = resultText;
                        titleText2.setTextColor(Color.parseColor("#FF333333"));
                        titleText2.setTextSize(17);
                    }
                }
                break;
            case 10031:
                if (data != null) {
                    String  resultText = data.getStringExtra("RESULT_EDITTEXT");
                    if (TextUtils.isEmpty(resultText)) {
                        priceText.setText("单位:蜂蜜/小时");
                        priceText.setTextColor(Color.parseColor("#FFCCCCCC"));
                        priceText.setTextSize(14);
                    } else {
                        priceText.setText(resultText + "蜂蜜/小时");
                        // resultText is parsed as an int. For example, "800" shows "800蜂蜜/小时" and
                        // makes 800 the default for the next price input.
                        priceHoney = Integer.parseInt(resultText);
                        priceText.setTextColor(Color.parseColor("#FF333333"));
                        priceText.setTextSize(17);
                    }
                }
                break;
            case 10032:
                if (data != null) {
                    String  resultText = data.getStringExtra("RESULT_EDITTEXT");
                    if (TextUtils.isEmpty(resultText)) {
                        rangeText.setText("单位:小时");
                        rangeText.setTextColor(Color.parseColor("#FFCCCCCC"));
                        rangeText.setTextSize(14);
                    } else {
                        rangeText.setText(resultText + "小时");
                        // Same pattern as price: "3" shows "3小时" and becomes the default for the
                        // next guarantee input.
                        guaranteeHours = Integer.parseInt(resultText);
                        rangeText.setTextColor(Color.parseColor("#FF333333"));
                        rangeText.setTextSize(17);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_add_tourism:
                //编辑畅游详情
                InputLauncher.startServiceDetailInput(PublishTourismActivity.this, 10029, tourismDetail, mediaList);
                break;
            case R.id.action_add_price:
                //编辑价格
                InputLauncher.startNumericInput(PublishTourismActivity.this, 10031, "价格", "计量单位是蜂蜜，1元钱约为60蜂蜜。价格为每小时价格。",
                        "" + priceHoney, "请输入价格", 100);
                break;
            case R.id.action_add_title:
                //编辑标题
                InputLauncher.startTextInput(PublishTourismActivity.this, 10030, "标题", "50个汉字以内", titleValue, "畅游标题", 50);
                break;
            case R.id.action_add_end:
                //编辑保底时长
                InputLauncher.startNumericInput(PublishTourismActivity.this, 10032, "账户保底要求", "请填写你对邀请你畅游游客的账户保底可消费的时长。", "" + guaranteeHours, "输入账户保底要求", 100);
                break;
            case R.id.tv_right_sub:
                //发布
                publishTourism();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_tourism);
        // These extras are read before initTitleViews, so they are set by the time the view setup
        // reads actionType and tourEntity.
        actionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        tourId = getIntent().getIntExtra("TOUR_ID", 0);
        tourEntity = getIntent().getParcelableExtra("TOUR_ENTITY");
        initTitleViews();
    }

    /**
     * Characters of type 2 become media items (InputEntity type 1, with the content as path), and
     * type 1 becomes the detail text. Other types are skipped, and if there are several text
     * entries the last one wins. A null character list leaves the detail and media untouched, but
     * the title and price are still filled.
     */
    private void fillTourism(TourismListEntity entity) {
        if (!TextUtils.isEmpty(entity.getTitle())) {
            titleText2.setText(entity.getTitle());
            titleValue = entity.getTitle();
            titleText2.setTextColor(Color.parseColor("#FF333333"));
            titleText2.setTextSize(17);
        } else {
            titleText2.setText("输入标题");
            titleText2.setTextColor(Color.parseColor("#FFCCCCCC"));
            titleText2.setTextSize(14);
        }
        if (entity.getCharacter() != null) {
            ArrayList<InputEntity> entityList = new ArrayList<>();
            for (TourismListEntity.CharacterBean bean : entity.getCharacter()) {
                if (bean.getType() == 2) {
                    InputEntity inputEntity = new InputEntity();
                    inputEntity.setType(1);
                    inputEntity.setPath(bean.getContent());
                    entityList.add(inputEntity);
                } else if (bean.getType() == 1) {
                    tourismDetailText.setVisibility(View.VISIBLE);
                    tourismDetailText.setText(bean.getContent());
                    tourismDetail = bean.getContent();
                }
            }
            if (entityList.size() > 0) {
                mediaRecycler.setVisibility(View.VISIBLE);
                mediaList.clear();
                mediaList.addAll(entityList);
                mediaAdapter.notifyDataSetChanged();
            } else {
                mediaRecycler.setVisibility(View.GONE);
            }
            // Same label rule as the detail result: the prompt shows only when both text and media
            // are empty.
            if (TextUtils.isEmpty(tourismDetail) && (mediaList == null || mediaList.size() <= 0)) {
                detailText.setText("请填写详细的服务说明");
            } else {
                detailText.setText("编辑");
            }

        }
        // The price label is always set from the server's per-hour setting, with no unit suffix,
        // whether or not the entity has characters.
        loadPreloadInfo(false);
        priceText.setText(String.valueOf(BaseApplication.preloadInfo.getData().getSetting().getVedio_honey()));
    }

    /**
     * The body is a JSON array. Its first item is the detail text (type 1), followed by each media
     * entry's getCharacter() in grid order, so a text with two images gives three items.
     */
    private void publishTourism() {
        ArrayList<PublishContent> contentList = new ArrayList<>();
        PublishContent ptf = new PublishContent();
        ptf.setType(1);
        ptf.setContent(tourismDetail);
        contentList.add(ptf);
        for (InputEntity entity : mediaList) {
            contentList.add(entity.getCharacter());
        }
        String body = new Gson().toJson(contentList);

        // A missing title stops here with a toast, before the price lookup or any request.
        if (TextUtils.isEmpty(titleValue)) {
            showToast("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(body)) {
            showToast("畅游详情不能为空");
            return;
        }
        loadPreloadInfo(false);
        // the price always comes from the server setting
        try {
            // Any exception while walking the preload chain, such as a null link, falls back to
            // 600.
            priceHoney = BaseApplication.preloadInfo.getData().getSetting().getVedio_honey();
        } catch (Exception e) {
            priceHoney = 600;
        }
        MainApi apiService = RetrofitProvider.defaultRetrofit.create(MainApi.class);
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // toast and finish below run on the UI thread.
        apiService.addTour(tourId, titleValue, body, priceHoney, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModule value) {
                        // Only a response that passes checkResponse closes the form, returning
                        // result code 1002 to the caller. Any other response leaves the screen
                        // open.
                        if (checkResponse(value)) {
                            showToast("发布成功");
                            setResult(1002);
                            finish();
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
