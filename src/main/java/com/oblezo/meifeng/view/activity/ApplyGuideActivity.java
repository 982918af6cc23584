/*
 * Form for applying as a guide: a city, a self-introduction with media, certificate images and
 * real-name identity data. At load, checkGuideApply(0) fetches any earlier application. When its
 * apply_status is not 0, the form is filled from it, and status -1 also slides in an error banner
 * with the rejection reason. Each section opens another screen for a result. Request codes 16
 * (city), 4 (real data), 10011 (introduction) and 10012 (picture selector) are handled in
 * onActivityResult, which writes back into realData, selectedCity, guideIntrMedia and
 * guideIdMedia. Save sends all of it in one applyGuide call. The certificate grid always ends with
 * a type-4 add tile, and remainingSlots limits how many more images can be picked.
 */
package com.oblezo.meifeng.view.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.Inputadapter;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.entity.CheckApplyGuideModule;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.OpenCityEntity;
import com.oblezo.meifeng.entity.RealDataEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ApplyGuideActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private LinearLayout choiceCityLayout;
    private LinearLayout guideIntrLayout;
    private LinearLayout guideIdLayout;
    private LinearLayout guideNameLayout;

    private TextView cityText;
    private TextView guideIntrText;
    private TextView realDataStatusText;
    private TextView saveText;
    private TextView errorDetailText;

    private Inputadapter guideIntrAdapter;
    private Inputadapter guideIdAdapter;

    private RecyclerView guideIntrRecycler;
    private RecyclerView guideIdRecycler;

    /**
     * Item type given to uploaded certificate images. submitApply sends only certificate entries
     * of type 1, so the add tile is never sent.
     */
    public final int initialType = 1;
    private ArrayList<InputEntity> guideIntrMedia = new ArrayList<>();
    /**
     * Certificate grid data. Its last element is kept as the type-4 add tile: initView adds it
     * first, and each load or upload removes or clears it and then appends it again after the new
     * items.
     */
    private ArrayList<InputEntity> guideIdMedia = new ArrayList<>();

    //判断错误是否有展开
    private boolean isErrorShown;

    /**
     * Introduction text kept so that InputActivity can be opened again with the current text
     * filled in.
     */
    private String guideIntro;
    /**
     * Both start as empty objects, so their getters can be called before the user picks anything
     * or the earlier application loads.
     */
    private RealDataEntity realData = new RealDataEntity();
    private OpenCityEntity selectedCity = new OpenCityEntity();

    /**
     * True only when all five fields are non-empty. TextUtils.isEmpty counts both null and "" as
     * empty, so a missing value from the server makes the data incomplete.
     */
    private boolean isRealDataComplete() {
        return !(TextUtils.isEmpty(realData.getImgHandle()) || TextUtils.isEmpty(realData.getImgTop()) || TextUtils.isEmpty(realData.getImgBottom())
                || TextUtils.isEmpty(realData.getRealName())
                || TextUtils.isEmpty(realData.getIdCard()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_guide);

        initTitleViews();
    }

    /**
     * Builds the introduction media as a JSON array by hand. For example, two items give
     * "[{a},{b}," before the last comma is stripped and the bracket closed, giving "[{a},{b}]". No
     * items leave "[" with length 1, so nothing is stripped and the result is "[]". The
     * introduction text is read from the label rather than from guideIntro.
     */
    private void submitApply() {
        Gson gson = new Gson();
        //格式化 自我介绍内容
        //transform data type
        String intros = "[";
        for (InputEntity intro : guideIntrMedia) {
            QuanMediaEntity aggp = new QuanMediaEntity();
            aggp.setType(intro.getType());
            aggp.setUrl(intro.getPath());
            intros += gson.toJson(aggp) + ",";
        }
        // strip the trailing comma only when at least one item was written
        if (intros.length() > 1) {
            intros = intros.substring(0, intros.length() - 1);
        }
        intros += "]";

        //格式化 证件资料内容信息
        StringBuilder certificates = new StringBuilder();
        // Joins the paths of type-1 entries with a comma after each one, e.g. "u1,u2,". The add
        // tile and entries of other types are skipped, and an empty grid gives an empty string.
        for (InputEntity inputEntity : guideIdMedia) {
            if (inputEntity.getType() == 1) {
                certificates.append(inputEntity.getPath()).append(",");
            }
        }

        //提交申请
        RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                .applyGuide(selectedCity.getId(),
                        guideIntrText.getText().toString().trim(),
                        intros,
                        certificates.toString(),
                        realData.getRealName(),
                        realData.getIdCard(),
                        realData.getImgTop(),
                        realData.getImgBottom(),
                        realData.getImgHandle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        showLoading("正在提交审核");
                    }

                    @Override
                    public void onNext(BaseModule value) {
                        // On success the screen closes. When checkResponse fails, the form stays
                        // open with its data, and onComplete only hides the loading dialog.
                        if (checkResponse(value)) {
                            showToast("提交成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fetches the earlier application with a blocking loader. Status 0 leaves the form as it is.
     * Any other status fills every section from the stored values.
     */
    private void loadApplyGuide() {
        RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                .checkGuideApply(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckApplyGuideModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        showBlockingLoading("正在加载数据");
                    }

                    @Override
                    public void onNext(CheckApplyGuideModule value) {
                        if (checkResponse(value)) {
                            CheckApplyGuideModule.DataBean.InfoBean guideInfo = value.getData().getInfo();
                            final int status = guideInfo.getApply_status();
                            if (status != 0) {
                                // Remark items are appended to the introduction media without
                                // clearing it first.
                                if (guideInfo.getRemark() != null && guideInfo.getRemark().size() > 0) {
                                    for (CheckApplyGuideModule.DataBean.InfoBean.RemarkBean remarkBean : guideInfo.getRemark()) {
                                        InputEntity ie = new InputEntity();
                                        ie.setType(remarkBean.getType());
                                        ie.setPath(remarkBean.getUrl());
                                        guideIntrMedia.add(ie);
                                    }
                                    guideIntrAdapter.notifyDataSetChanged();
                                }
                                if (guideInfo.getCertificate() != null) {
                                    // Clearing also removes the add tile. Each stored certificate
                                    // then takes a slot. For example, 3 certificates give [c1, c2,
                                    // c3, tile] and leave remainingSlots at 9 - 3 = 6.
                                    if (guideIdMedia.size() >= 1) {
                                        guideIdMedia.clear();
                                    }
                                    for (String certific : guideInfo.getCertificate()) {
                                        InputEntity inputCertific = new InputEntity();
                                        inputCertific.setType(1);
                                        inputCertific.setPath(certific);
                                        guideIdMedia.add(inputCertific);
                                        //更改remaining状态
                                        remainingSlots--;
                                    }
                                    guideIdMedia.add(new InputEntity(4));
                                    guideIdAdapter.notifyDataSetChanged();
                                }

                                // The label and guideIntro are both updated, so the next
                                // InputActivity launch starts from the stored text.
                                guideIntrText.setText(guideInfo.getSign());
                                guideIntro = guideInfo.getSign();

                                realData.setImgHandle(guideInfo.getHandheld());
                                realData.setImgTop(guideInfo.getFront());
                                realData.setImgBottom(guideInfo.getReverse());

                                realData.setRealName(guideInfo.getRealname());
                                realData.setIdCard(guideInfo.getId_card());

                                // The status label shows a filled-in text when all five identity
                                // fields are present and a fill-in prompt otherwise.
                                if (isRealDataComplete()) {
                                    realDataStatusText.setText("已填写");
                                } else {
                                    realDataStatusText.setText("填写");
                                }

                                // The city label changes only for a non-empty city. selectedCity
                                // is still overwritten below, so submitApply sends the stored
                                // district id even when the label is unchanged.
                                if (!TextUtils.isEmpty(guideInfo.getCity())) {
                                    cityText.setText(guideInfo.getCity());
                                }

                                if (status == -1) {
                                    showError(guideInfo.getReason());
                                }

                                selectedCity.setName(guideInfo.getCity());
                                selectedCity.setId(guideInfo.getDistrict_id());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void initView() {
        showBackButton();
        setDefaultTitle("申请向导");

        errorDetailText = (TextView) findViewById(R.id.tv_error_detail);
        saveText = (TextView) findViewById(R.id.tv_save);
        realDataStatusText = (TextView) findViewById(R.id.tv_real_data_status);
        cityText = (TextView) findViewById(R.id.tv_city);
        guideIntrText = (TextView) findViewById(R.id.tv_guide_intr);
        guideIntrLayout = (LinearLayout) findViewById(R.id.ll_guide_intr);
        choiceCityLayout = (LinearLayout) findViewById(R.id.ll_choice_city);
        guideIntrRecycler = (RecyclerView) findViewById(R.id.rv_guide_intr);
        // Both grids use four columns.
        guideIntrRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        guideIdLayout = (LinearLayout) findViewById(R.id.ll_guide_id);
        guideIdRecycler = (RecyclerView) findViewById(R.id.rv_guide_id_intr);
        guideIdRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        guideIntrAdapter = new Inputadapter(R.layout.item_input_media, guideIntrMedia);
        // Seeds the certificate grid with its add tile before the adapter is built around the same
        // list.
        guideIdMedia.add(new InputEntity(4));
        guideIdAdapter = new Inputadapter(R.layout.item_input_media, guideIdMedia);
        guideIdAdapter.setCloseable(true);
        guideNameLayout = (LinearLayout) findViewById(R.id.ll_guide_name);

    }

    /**
     * 显示错误提示
     */
    public void showError(String msg) {
        // Runs only once: after the first banner has opened, later calls neither replace its text
        // nor animate again. The flag is set only when the animation ends, not when it starts.
        if (!isErrorShown) {
            errorDetailText.setText(msg);
            // Grows the banner's height from 0 to 38 dp, converted to pixels, over 800 ms.
            ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dpToPx(this, 38.0F));
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Writing the height into the layout params and calling requestLayout on each
                    // frame makes the parent measure again, so the views below move down as the
                    // banner opens.
                    errorDetailText.getLayoutParams().height = (int) animation.getAnimatedValue();
                    errorDetailText.requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isErrorShown = true;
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

    @Override
    protected void bindListeners() {
        saveText.setOnClickListener(this);
        guideNameLayout.setOnClickListener(this);
        guideIntrLayout.setOnClickListener(this);
        guideIdLayout.setOnClickListener(this);
        guideIntrAdapter.setOnItemClickListener(this);
        // The certificate adapter also gets child clicks, so only its close buttons reach
        // onItemChildClick. Both adapters share onItemClick, which tells items apart by their
        // type.
        guideIdAdapter.setOnItemClickListener(this);
        guideIdAdapter.setOnItemChildClickListener(this);
        choiceCityLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The adapters are attached before the request so the response can fill lists the grids
        // already show. They are created in initView, which must run first.
        guideIntrRecycler.setAdapter(guideIntrAdapter);
        guideIdRecycler.setAdapter(guideIdAdapter);
        loadApplyGuide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code matches a screen launched from onClick or onItemClick.
        switch (requestCode) {
            case 16:
                if (data != null) {
                    // Replaces the selected city with the one returned and shows its name. Its id
                    // is what submitApply sends.
                    selectedCity = data.getParcelableExtra("RESULT_DATA");
                    cityText.setText(selectedCity.getName());
                }
                break;
            case 4:
                if (data != null) {
                    // realData is replaced only when an entity came back. The label is updated
                    // only when the data is complete, and it is never set back to the prompt here.
                    RealDataEntity realDataEntity = data.getParcelableExtra(RealDataActivity.EXTRA_RESULT_DATA_ENTITY);
                    if (realDataEntity != null) {
                        realData = realDataEntity;
                    }
                    if (isRealDataComplete()) {
                        realDataStatusText.setText("已填写");
                    }
                }
                break;
            case 10011:
                if (data != null) {
                    // Introduction text and media are both taken from the result. guideIntrMedia
                    // is reassigned, so submitApply and the next InputActivity launch use the
                    // returned list.
                    guideIntro = data.getStringExtra("RESULT_EDITTEXT");
                    guideIntrText.setText(guideIntro);
                    guideIntrMedia = data.getParcelableArrayListExtra("RESULT_MEDIA_LIST");
                    guideIntrAdapter.setNewData(guideIntrMedia);
                    guideIntrAdapter.notifyDataSetChanged();
                }
                break;
            case 10012:
                //选择照片视频
                if (guideIdMedia != null) {
                    // Results from both the image-only and the all-media pickers come here.
                    // Compressed paths of images are collected, and video selections are dropped.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> imgList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        // Only selections whose picture type contains "image" are uploaded. Nothing is
                        // uploaded when none match.
                        if (localMedia.getPictureType().contains("image")) {
                            imgList.add(localMedia.getCompressPath());
                        }
                    }
                    if (imgList.size() > 0) {
                        // Uploads the images as type initialType and shows progress. Progress
                        // reaches 100 in onFinished, before onUploaded hands back the URLs.
                        WsUploadHelper wsUploadHelper = new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
                            @Override
                            public void onFinished() {
                                showUploadProgress("上传中...", 100);
                            }

                            @Override
                            public void onProgress(int progress) {
                                System.out.println("WSUploadHelper :img onProgress  " + progress);
                                setUploadProgress(progress);
                            }

                            @Override
                            public void onError(String msg) {
                                System.out.println("WSUploadHelper :img err  " + msg);
                                dismissUploadDialog();
                            }

                            @Override
                            public void onUploaded(ArrayList<FileUploadCompEntity> entities) {
                                dismissUploadDialog();
                                // Removes the add tile, appends one type-1 item per uploaded URL,
                                // each taking a slot, and then puts the tile back last. For
                                // example, [a, tile] with two uploads becomes [a, u1, u2, tile],
                                // and remainingSlots drops by 2.
                                guideIdAdapter.getData().remove(guideIdAdapter.getData().size() - 1);
                                for (FileUploadCompEntity fileUploadCompEntity : entities) {
                                    InputEntity item = new InputEntity(initialType);
                                    item.setPath(fileUploadCompEntity.getUrl());
                                    guideIdAdapter.getData().add(item);
                                    //更改remaining状态
                                    remainingSlots--;
                                }
                                guideIdAdapter.getData().add(new InputEntity(4));
                                guideIdAdapter.notifyDataSetChanged();
                            }
                        }, initialType);
                        wsUploadHelper.requestTokenAndUpload(imgList);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Only the ID card number is checked before submitting. Any other empty field is
                // sent as it is.
                if (TextUtils.isEmpty(realData.getIdCard())) {
                    showToast("请输入身份证");
                } else {
                    submitApply();
                }
                break;
            case R.id.ll_guide_name:
                Intent intent = new Intent(this, RealDataActivity.class);
                // Passes the current identity data so RealDataActivity opens with it. The result
                // comes back under request code 4.
                intent.putExtra(RealDataActivity.EXTRA_REAL_DATA_ENTITY, (Parcelable) realData);
                startActivityForResult(intent, 4);
                break;
            case R.id.ll_guide_intr:
                Intent inputIntent = new Intent(this, InputActivity.class);
                // Opens the shared text-and-media editor with a 500-character limit, the current
                // text (or an empty default) and the current media list. The result comes back
                // under request code 10011.
                inputIntent.putExtra("EDIT_HINT", "自我介绍至少需要1个视屏,3张图片.");
                inputIntent.putExtra("MAX_LENGTH", 500);
                inputIntent.putExtra("EDIT_DEFAULT", TextUtils.isEmpty(guideIntro) ? "" : guideIntro);
                inputIntent.putExtra("TEXT_ONLY", false);
                inputIntent.putParcelableArrayListExtra("MEDIA_LIST", guideIntrMedia);
                startActivityForResult(inputIntent, 10011);
                break;
            case R.id.ll_choice_city:
                startActivityForResult(new Intent(this, ChoiceOpenCityActivty.class), 16);
                break;
            default:
                break;
        }
    }

    /**
     * How many more certificate images may be added. It starts at 9, drops by one for each
     * certificate loaded or uploaded, and rises by one for each one closed.
     */
    private int remainingSlots = 9;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Only the certificate adapter is registered for child clicks, so each removal
                // frees one certificate slot.
                adapter.remove(position);
                remainingSlots++;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Chooses the action by the tapped item's type. Type 4 is the add tile, 1 an image, 2 a
        // video and 3 opens the all-media picker. Other types do nothing.
        InputEntity entity = (InputEntity) adapter.getData().get(position);
        switch (entity.getType()) {
            case 4:
                // With no slots left, tapping the add tile does nothing.
                if (remainingSlots > 0) {
                    // Limits a single selection to the slots left, capped at 9. For example, 6
                    // remaining slots allow at most 6 images.
                    int maxSelectNum = remainingSlots > 9 ? 9 : remainingSlots;
                    PictureSelector.create(this)
                            .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                            .maxSelectNum(maxSelectNum)
                            .imageSpanCount(4)
                            .setOutputCameraPath(AppStorage.getTempDir())
                            .selectionMode(2)
                            .previewVideo(true)
                            .openClickSound(true)
                            .previewImage(true)
                            .isCamera(true)
                            .sizeMultiplier(0.5f)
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
                            .forResult(10012);
                }
                break;
            case 1:
                // Opens the browser on the tapped item; the add tile has no URL and is dropped there.
                ArrayList<QuanMediaEntity> mediaList = new ArrayList<>();
                for (Object item : adapter.getData()) {
                    QuanMediaEntity media = new QuanMediaEntity();
                    media.setType(((InputEntity) item).getType());
                    media.setUrl(((InputEntity) item).getPath());
                    mediaList.add(media);
                }
                Intent browseIntent = new Intent(ApplyGuideActivity.this, MediaBrowseActivity.class);
                browseIntent.putParcelableArrayListExtra("MEDIA_LIST", mediaList);
                browseIntent.putExtra("MEDIA_CHECKED_POSITION", position);
                startActivity(browseIntent);
                break;
            case 3:
                // Opens a picker for images and videos with up to 8 items. Its result also goes to
                // request code 10012, where only the images are uploaded.
                PictureSelector.create(this)
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofAll())
                        .maxSelectNum(8)
                        .imageSpanCount(4)
                        .setOutputCameraPath(AppStorage.getTempDir())
                        .selectionMode(2)
                        .previewVideo(true)
                        .openClickSound(true)
                        .previewImage(true)
                        .isCamera(true)
                        .sizeMultiplier(0.5f)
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
                        .forResult(10012);
                break;
            case 2:
                // Plays the tapped item's path in the video player.
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("VIDEO_PATH", entity.getPath());
                startActivity(intent);
                break;
        }
    }
}
