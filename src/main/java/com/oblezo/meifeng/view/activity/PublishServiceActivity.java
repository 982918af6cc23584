/*
 * Builds and submits a service listing as a list of typed entries shown in a RecyclerView. A
 * type-5 entry carries title, days, price and headcount, and a type-4 entry carries the cover
 * picture. Type-1 text entries and type-2 image entries can be added in any number, each together
 * with a type-3 entry. Taps on entry children open InputActivity or the picture selector with a
 * request code, and onActivityResult routes each returned value back into the entry at the
 * position that travelled in the intent. When a service id arrives in the intent, loadServiceData
 * fills the entries from the server, and submitService gathers the entries into request fields and
 * a JSON array for addGuideService.
 */
package com.oblezo.meifeng.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.PublishServiceAdapter;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.entity.PublishServiceEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.PublishServiceInfoModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布服务页面
 */
public class PublishServiceActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private TextView submitButton;
    private PublishServiceAdapter adapter;
    private TextView errorDetail;
    /**
     * Set only in onAnimationEnd, so once an expansion has finished, animateErrorDetail leaves
     * errorDetail as it is.
     */
    private boolean errorAnimated;
    /**
     * Read from the SERVICE_ID extra, defaulting to 0. A value above 0 makes loadData fetch the
     * existing service, and it is passed as the id to addGuideService.
     */
    private int serviceId;
    /**
     * Read from the MODIFY_ABLE extra (default true) and handed to the adapter when loadData
     * builds it.
     */
    private boolean modifiable = true;
    /**
     * Adapter position of the last add-image tap, -1 until one happens. handleImageResult inserts
     * the uploaded content image here.
     */
    private int pendingPosition = -1;

    /**
     * Initial entry list handed to the adapter. handleInfo fills its fixed entries and appends the
     * stored content to it.
     */
    private List<PublishServiceEntity> entities;
    private LinearLayout submitContainer;

    @Override
    protected void initView() {
        setDefaultTitle("发布服务");
        showBackButton();
        recyclerView = (RecyclerView) findViewById(R.id.rv_send_service_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        submitButton = (TextView) findViewById(R.id.tv_publish_submit);
        errorDetail = (TextView) findViewById(R.id.tv_error_detail);
        submitContainer = (LinearLayout) findViewById(R.id.ll_submit_container);
    }

    @Override
    protected void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Starts with three fixed entries in this order: type 5 (title, days, price, headcount),
        // type 4 (cover picture), type 3. submitService later reads the head fields off the type-5
        // and type-4 entries wherever they sit in the list.
        entities = new ArrayList<>();
        entities.add(new PublishServiceEntity(5));
        entities.add(new PublishServiceEntity(4));
        entities.add(new PublishServiceEntity(3));
        adapter = new PublishServiceAdapter(entities, modifiable);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // For an existing service the cost text is set in handleInfo once the server replies;
        // otherwise it is shown right away.
        if (serviceId > 0) {
            loadServiceData(serviceId);
        } else {
            // The technical fee from the preloaded settings is multiplied by 100 before
            // formatting, so a fee of 0.05 is passed to the format string as 5.0.
            errorDetail.setText(String.format(getString(R.string.text_cost_description), BaseApplication.preloadInfo.getData().getSetting().getTechnical_fee() * 100.0));
            animateErrorDetail();
        }
    }

    /**
     * Expands errorDetail. Called by loadData for a new service and by handleInfo after a service
     * has loaded.
     */
    public void animateErrorDetail() {
        if (!errorAnimated) {
            // Grows errorDetail's height from 0 to 38 dp over 800 ms. Each frame writes the
            // animated value into the layout params and requests layout so the view actually
            // resizes.
            ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dpToPx(this, 38.0F));
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    System.out.println("ValueAnimator debug:" + (Integer) animation.getAnimatedValue());
                    errorDetail.getLayoutParams().height = (int) animation.getAnimatedValue();
                    errorDetail.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    errorAnimated = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * 请求选择图片
     */
    private void openPictureSelector(int requestCode) {


        // The request code given here comes back in onActivityResult, where 10023 sets the cover
        // and 10024 inserts a content image. Both paths go to handleImageResult, which uploads the
        // compressed path that the compress option produces.
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .imageSpanCount(4)
                .setOutputCameraPath(AppStorage.getTempDir())
                .selectionMode(1)
                .previewVideo(true)
                .openClickSound(true)
                .previewImage(true)
                .isCamera(true)
                .sizeMultiplier(0.5F)
                .enableCrop(true)
                .isZoomAnim(true)
                .synOrAsy(true)
                .enablePreviewAudio(true)
                .hideBottomControls(true)
                .compress(true)
                .isGif(true)
                .minimumCompressSize(100)
                .previewEggs(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .forResult(requestCode);
    }

    /**
     * 处理选择图片返回结果
     */
    private void handleImageResult(Intent data, int requestCode) {
        if (data != null) {
            // Collects the picked media. With a null intent nothing is read and no upload starts.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> files = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                String path = localMedia.getPictureType();
                // Only entries whose picture type contains "image" are uploaded, using their
                // compressed path. If nothing matches, no upload starts.
                if (path.contains("image")) {
                    String compressedPath = localMedia.getCompressPath();
                    files.add(compressedPath);
                }
            }
            if (files.size() > 0) {
                // Only the loading dialog is driven by these callbacks: it is dismissed on error
                // and on upload, and progress reports are ignored.
                WsUploadHelper wsUploadHelper = new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {

                    @Override
                    public void onFinished() {
                        showBlockingLoading("图片加载中...");

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onUploaded(ArrayList<FileUploadCompEntity> imgResponse) {
                        dismissLoadingDialog();
                        // Only the first uploaded URL is used, for both the cover and a content
                        // image.
                        if (imgResponse.size() >= 1) {
                            if (requestCode == 10024) {
                                // pendingPosition may equal the list size, which appends at the
                                // end. Both entries are inserted at the same index, so the type-3
                                // entry ends up in front of the new type-2 image. For
                                // pendingPosition 3, type 3 sits at 3, the image at 4, and the
                                // former item at 5.
                                if (pendingPosition >= 0 && pendingPosition <= adapter.getData().size()) {
                                    PublishServiceEntity entity = new PublishServiceEntity();
                                    entity.setType(2);
                                    PublishContent content = new PublishContent();
                                    content.setContent(imgResponse.get(0).getUrl());
                                    entity.setCharacter(content);
                                    adapter.addData(pendingPosition, entity);
                                    PublishServiceEntity entity1 = new PublishServiceEntity();
                                    entity1.setType(3);
                                    adapter.addData(pendingPosition, entity1);
                                }
                            } else if (requestCode == 10023) {
                                // Puts the URL on the first type-4 entry only and refreshes just
                                // that row. The loop stops at the first match.
                                for (int i = 0; i < adapter.getData().size(); i++) {
                                    if (adapter.getData().get(i).getType() == 4) {
                                        adapter.getData().get(i).setPic(imgResponse.get(0).getUrl());
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }, 1);
                wsUploadHelper.requestTokenAndUpload(files);
            }
        }
    }

    /**
     * 提交发布服务
     */
    private void submitService(int servId) {
        // Walks the adapter entries once. The type-5 and type-4 entries build a head entity, types
        // 1 and 2 build an ordered list of content items, and type-3 entries contribute nothing.
        List<PublishServiceEntity> datas = adapter.getData();
        PublishServiceEntity headEntity = new PublishServiceEntity();
        List<PublishContent> characterList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            PublishServiceEntity entity = datas.get(i);
            // Only non-empty values are copied, so an unfilled field stays unset on the head
            // entity and fails the checks further down.
            if (entity.getType() == 5) {
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    headEntity.setTitle(entity.getTitle());
                }
                if (!TextUtils.isEmpty(entity.getTime())) {
                    headEntity.setTime(entity.getTime());
                }
                if (!TextUtils.isEmpty(entity.getPrice())) {
                    headEntity.setPrice(entity.getPrice());
                }
                if (!TextUtils.isEmpty(entity.getNumber())) {
                    headEntity.setNumber(entity.getNumber());
                }
            } else if (entity.getType() == 4) {
                // The cover is copied as it is, so it may be empty when no cover was picked; no
                // check below looks at it.
                headEntity.setPic(entity.getPic());
            } else {
                // Content items get consecutive indexes from 0 in list order, and the entry type
                // is copied into each item. For entries [5, 4, 3, 1, 3, 2], the text gets index 0
                // and the image index 1.
                if (entity.getType() == 2 || entity.getType() == 1) {
                    entity.getCharacter().setIndex(index);
                    entity.getCharacter().setType(entity.getType());
                    characterList.add(entity.getCharacter());
                    index++;
                }
            }
        }
        // Checks run in the order title, days, price, headcount. The first empty one shows its
        // toast, and no request is sent.
        if (TextUtils.isEmpty(headEntity.getTitle())) {
            showToast("请输入服务标题");
        } else if (TextUtils.isEmpty(headEntity.getTime())) {
            showToast("请输入服务行程时间");
        } else if (TextUtils.isEmpty(headEntity.getPrice())) {
            showToast("请输入服务价格");
        } else if (TextUtils.isEmpty(headEntity.getNumber())) {
            showToast("请输入服务人数");
        } else {
            String json;
            Gson gson = new Gson();
            // Builds the JSON array by hand: each item is serialized and followed by a comma, and
            // the trailing comma is cut before the array is closed. Two items give "[{a},{b}]"; no
            // items give "[]" because nothing is cut.
            json = "[";
            for (PublishContent content : characterList) {
                json += gson.toJson(content) + ",";
            }
            json = (characterList.isEmpty() ? json : json.substring(0, json.length() - 1)) + "]";

            // Days and headcount are parsed as integers and price as a double from the strings
            // stored by onActivityResult or handleInfo. servId is the serviceId from onCreate,
            // which is 0 when no id was passed.
            RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class)
                    .addGuideService(servId, headEntity.getTitle(), Integer.parseInt(headEntity.getTime()),
                            Double.parseDouble(headEntity.getPrice()), Integer.parseInt(headEntity.getNumber()), headEntity.getPic(), json)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading("服务正在发布...");
                        }
                    })
                    .subscribe(new Observer<BaseModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Hands the subscription to the base activity through addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(BaseModule o) {
                            handleResult(o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }

                        public void handleResult(BaseModule model) {
                            // On an accepted response, the activity returns result code 1002 to
                            // its caller and closes.
                            if (checkResponse(model)) {
                                showToast("服务发布成功");
                                Intent intent = new Intent();
                                intent.putExtra("PAGE_TYPE", 0);
                                setResult(1002);
                                finish();
                            }
                        }
                    });
        }
    }

    private void loadServiceData(int servId) {
        // Fetches the stored service with a loading dialog shown during the request. The reply is
        // handled on the main thread.
        RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class).getMyServiceInfo(servId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading("加载数据...");
                    }
                })
                .subscribe(new Observer<PublishServiceInfoModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PublishServiceInfoModule o) {
                        handleInfo(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    public void handleInfo(PublishServiceInfoModule module) {
                        if (checkResponse(module)) {
                            // Requires at least the three entries created in loadData before
                            // filling them.
                            if (entities.size() >= 3) {
                                PublishServiceInfoModule.DataBean.InfoBean info = module.getData().getInfo();
                                for (PublishServiceEntity entity : entities) {
                                    if (entity.getType() == 5) {
                                        entity.setTitle(info.getTitle());
                                        // Numbers from the server become strings by concatenation,
                                        // the same form the input screens store and submitService
                                        // parses.
                                        entity.setTime(info.getDay() + "");
                                        entity.setPrice(info.getPrice() + "");
                                        entity.setNumber(info.getNumber() + "");
                                    } else if (entity.getType() == 4) {
                                        entity.setPic(info.getPic());
                                    }
                                }
                                // Each stored content item is appended after the existing entries,
                                // followed by a type-3 entry, in the order the server returns
                                // them.
                                if (info.getCharacter() != null) {
                                    for (PublishContent content : info.getCharacter()) {
                                        PublishServiceEntity entity = new PublishServiceEntity();
                                        entity.setType(content.getType());
                                        entity.setCharacter(content);
                                        entities.add(entity);
                                        entities.add(new PublishServiceEntity(3));
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // A non-empty reason from the server replaces the cost text in
                                // errorDetail; either way the panel is expanded.
                                if (!TextUtils.isEmpty(info.getReason())) {
                                    errorDetail.setText(info.getReason());
                                    animateErrorDetail();
                                } else {
                                    errorDetail.setText(String.format(getString(R.string.text_cost_description),
                                            BaseApplication.preloadInfo.getData().getSetting().getTechnical_fee() * 100.0));
                                    animateErrorDetail();
                                }
                            }
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches one launcher in onItemChildClick. The TEXT_POSITION extra
        // carries back the tapped adapter position, and RESULT_EDITTEXT carries the entered text.
        switch (requestCode) {
            case 1: // 服务天数
                if (adapter != null && data != null) {
                    int position = data.getIntExtra("TEXT_POSITION", -1);
                    if (position >= 0) {
                        // The value is stored only if the entry at that position is the type-5
                        // entry.
                        if (adapter.getData().get(position).getType() == 5) {
                            adapter.getData().get(position).setTime(data.getStringExtra("RESULT_EDITTEXT"));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 10001: // 服务标题
                if (adapter != null && data != null) {
                    int position = data.getIntExtra("TEXT_POSITION", -1);
                    if (position >= 0) {
                        if (adapter.getData().get(position).getType() == 5) {
                            adapter.getData().get(position).setTitle(data.getStringExtra("RESULT_EDITTEXT"));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 10003: // 服务价格
                if (adapter != null && data != null) {
                    int position = data.getIntExtra("TEXT_POSITION", -1);
                    if (position >= 0) {
                        if (adapter.getData().get(position).getType() == 5) {
                            // The entered price is cut to whole cents, not rounded. "12.345"
                            // becomes 1234.5 after moving the point, intValue gives 1234, and 1234
                            // / 100.0 stores "12.34".
                            int priceInCent = BigDecimal.valueOf(Double.parseDouble(data.getStringExtra("RESULT_EDITTEXT"))).movePointRight(2).intValue();
                            adapter.getData().get(position).setPrice(priceInCent / 100.0 + "");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 10004: // 服务人数
                if (adapter != null && data != null) {
                    int position = data.getIntExtra("TEXT_POSITION", -1);
                    if (position >= 0) {
                        if (adapter.getData().get(position).getType() == 5) {
                            adapter.getData().get(position).setNumber(data.getStringExtra("RESULT_EDITTEXT"));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 10005: // 服务内容文字
                if (adapter != null && data != null) {
                    int position = data.getIntExtra("TEXT_POSITION", -1);
                    // Replaces the whole content object at that position with one that holds only
                    // the new text. submitService sets its index and type again before sending.
                    if (position != -1) {
                        List<PublishServiceEntity> list = adapter.getData();
                        PublishContent content = new PublishContent();
                        content.setContent(data.getStringExtra("RESULT_EDITTEXT"));
                        list.get(position).setCharacter(content);
                        adapter.notifyDataSetChanged();
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
                break;
            case 10023: // 封面图片
            // Cover and content-image requests share handleImageResult, which tells them apart by
            // the request code.
            case 10024: // 内容图片
                handleImageResult(data, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_submit:
                submitService(serviceId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_service);
        // serviceId and modifiable are taken from the starting intent here and read later by
        // loadData.
        serviceId = getIntent().getIntExtra("SERVICE_ID", 0);
        modifiable = getIntent().getBooleanExtra("MODIFY_ABLE", true);
        initTitleViews();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The tapped entry is read up front; only the content-edit case uses it.
        PublishServiceAdapter publishServiceAdapter = (PublishServiceAdapter) adapter;
        PublishServiceEntity entity = publishServiceAdapter.getData().get(position);
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_cover:
                openPictureSelector(10023);
                break;
            case R.id.ll_title:  //编辑服务标题
                intent = new Intent(PublishServiceActivity.this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "标题最长50个汉字或100个字符"); /* 标题最长50个汉字或100个字符*/
                intent.putExtra("MAX_LENGTH", 100);
                intent.putExtra("TEXT_POSITION", position);
                intent.putExtra("EDIT_DEFAULT", publishServiceAdapter.getData().get(position).getTitle());
                startActivityForResult(intent, 10001);
                break;
            case R.id.ll_price: //编辑服务价格
                intent = new Intent(PublishServiceActivity.this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入价格");
                intent.putExtra("MAX_LENGTH", 100);
                intent.putExtra("TEXT_POSITION", position);
                // Uses a decimal number keyboard for the price. onActivityResult cuts the returned
                // value to whole cents.
                intent.putExtra("TEXT_INPUT_TYPE", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                intent.putExtra("EDIT_DEFAULT", publishServiceAdapter.getData().get(position).getPrice());
                startActivityForResult(intent, 10003);
                break;
            case R.id.ll_num:   //编辑服务人数
                intent = new Intent(PublishServiceActivity.this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入服务人数");
                intent.putExtra("MAX_LENGTH", 100);
                intent.putExtra("TEXT_POSITION", position);
                intent.putExtra("TEXT_INPUT_TYPE", InputType.TYPE_CLASS_NUMBER);
                intent.putExtra("EDIT_DEFAULT", publishServiceAdapter.getData().get(position).getNumber());
                startActivityForResult(intent, 10004);
                break;
            case R.id.ll_time: /* 编辑服务行程 */
                intent = new Intent(PublishServiceActivity.this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "输入服务天数");
                intent.putExtra("MAX_LENGTH", 100);
                intent.putExtra("TEXT_POSITION", position);
                intent.putExtra("TEXT_INPUT_TYPE", InputType.TYPE_CLASS_NUMBER);
                intent.putExtra("EDIT_DEFAULT", publishServiceAdapter.getData().get(position).getTime());
                // Returns to case 1 of onActivityResult, which stores the text as the type-5
                // entry's time field.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_add_text:
                // Inserts a type-1 text entry holding the placeholder text, then a type-3 entry at
                // the same index, so the type-3 entry comes first. For position 3 they sit at 3
                // and 4, and the scroll target 5 is the item that was tapped.
                List<PublishServiceEntity> list = adapter.getData();
                PublishServiceEntity entity1 = new PublishServiceEntity(1);
                PublishContent content = new PublishContent();
                content.setContent("说点什么吧!");
                entity1.setCharacter(content);
                list.add(position, entity1);
                list.add(position, new PublishServiceEntity(3));
                adapter.notifyDataSetChanged();
                recyclerView.smoothScrollToPosition(position + 2);
                break;
            case R.id.ll_add_img:
                // The picker result arrives later in onActivityResult, so pendingPosition is
                // already set when handleImageResult reads it.
                openPictureSelector(10024);
                pendingPosition = position;
                break;
            case R.id.tv_img_del:
                // Two removals at the same index drop the tapped entry and the entry that followed
                // it, which slides into that index after the first removal.
                publishServiceAdapter.remove(position);
                publishServiceAdapter.remove(position);
                break;
            case R.id.tv_content_del:
                // Same two-step removal as for image entries: the tapped text entry and the entry
                // after it go.
                publishServiceAdapter.remove(position);
                publishServiceAdapter.remove(position);
                break;
            case R.id.tv_content_edit:
                intent = new Intent(PublishServiceActivity.this, InputActivity.class);
                intent.putExtra("TEXT_POSITION", position);
                // The placeholder text is not offered as a default, so editing a fresh text entry
                // starts with an empty field.
                intent.putExtra("EDIT_DEFAULT", ("说点什么吧!".equals(entity.getCharacter().getContent()) ? "" : entity.getCharacter().getContent()));
                startActivityForResult(intent, 10005);
                break;
            default:
                break;
        }
    }
}
