/*
 * Edits the signed-in user's own profile. loadData copies BaseApplication.selfInfo into pending
 * fields and views. Each row then opens a text input, list picker, city picker or image picker
 * with its own request code, and onActivityResult writes the choice into the matching field and
 * label. Tapping "完成" sends every pending field to the editUser API, with the media list
 * serialized to JSON. Only after the server accepts the edit are the same values copied back into
 * selfInfo, result code 1002 set and the screen closed; until then selfInfo keeps its old values.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.Inputadapter;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.entity.SortEntity;
import com.oblezo.meifeng.entity.UserSettingEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener {

    public final int flag = 1;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView genderView;
    private TextView homeView;
    private TextView constellationView;
    private TextView marriageView;

    private Inputadapter mediaAdapter;

    private LinearLayout avatarLayout;
    private LinearLayout nickNameLayout;
    private LinearLayout genderLayout;
    private LinearLayout homeLayout;
    private LinearLayout constellationLayout;
    private LinearLayout marriageLayout;
    private LinearLayout selfIntroLayout;
    private TextView selfIntroText;

    /**
     * Pending values edited on this screen. fillUserInfo seeds them from selfInfo,
     * onActivityResult changes them, and they are exactly the arguments editUser receives.
     */
    private String avatarUrl;
    private String nickname;
    /**
     * 1 is shown as 男 and 0 as 女; any other value shows the 选择 placeholder.
     */
    private int gender;
    private String city;
    private String province;
    private String constellation;
    /**
     * Index into the preload affective list. fillUserInfo copies it only when that index falls
     * inside the list.
     */
    private int affective;
    private String sign;

    private String selfIntro;

    private RecyclerView mediaRecycler;
    /**
     * Shared with mediaAdapter. onActivityResult replaces it with the list returned from the input
     * screen and hands that new list to the adapter, and saveUserInfo reads it to build the remark
     * JSON.
     */
    private ArrayList<InputEntity> mediaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_setting);
        initTitleViews();
    }

    @Override
    protected void initView() {
        showBackButton();
        setRightSubTitle("完成");
        selfIntroLayout = (LinearLayout)findViewById(R.id.ll_self_intro);
        selfIntroText = (TextView)findViewById(R.id.tv_self_intro);
        homeLayout = (LinearLayout)findViewById(R.id.ll_home);
        nickNameLayout = (LinearLayout)findViewById(R.id.ll_nick_name);
        genderLayout = (LinearLayout)findViewById(R.id.ll_gender);
        constellationLayout = (LinearLayout)findViewById(R.id.ll_constellation);
        marriageLayout = (LinearLayout)findViewById(R.id.ll_marrige);
        mediaRecycler = (RecyclerView)findViewById(R.id.rv_my_img);
        mediaRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        avatarLayout = (LinearLayout)findViewById(R.id.ll_set_ava);
        avatarView = (ImageView)findViewById(R.id.iv_ava);
        nicknameView = (TextView)findViewById(R.id.tv_nickname);
        genderView = (TextView)findViewById(R.id.tv_gender);
        homeView = (TextView)findViewById(R.id.tv_home);
        constellationView = (TextView)findViewById(R.id.tv_constellation);
        marriageView = (TextView)findViewById(R.id.tv_marriage);


    }

    /**
     * Every layout used here must already have been found by initView. All clicks go to onClick,
     * which dispatches by view id.
     */
    @Override
    protected void bindListeners() {
        // 绑定监听器
        rightSubText.setOnClickListener(this);
        selfIntroLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        constellationLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        marriageLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
    }

    /**
     * The adapter is created before fillUserInfo because fillUserInfo adds to mediaList and calls
     * notifyDataSetChanged on the adapter. Both views used here come from initView, so initView
     * must run first.
     */
    @Override
    protected void loadData() {
        mediaAdapter = new Inputadapter(R.layout.item_input_media,mediaList);
        mediaRecycler.setAdapter(mediaAdapter);
        fillUserInfo();
    }

    /**
     * Does nothing when selfInfo is null, leaving the labels as laid out. Remark entries are
     * appended to mediaList, which the adapter already shares.
     */
    public void fillUserInfo(){
        if(BaseApplication.selfInfo != null){
            avatarUrl = BaseApplication.selfInfo.getAvatar();
            // The initial avatar uses RoundedCornersTransformation2 with 10; an avatar uploaded
            // later is shown with a different corner transform.
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransformation2(this, 10));
            Glide.with(this).load(BaseApplication.selfInfo.getAvatar()).apply(options).into(avatarView);
            nickname = BaseApplication.selfInfo.getNickname();
            nicknameView.setText(BaseApplication.selfInfo.getNickname());
            gender = BaseApplication.selfInfo.getGender();
            if(BaseApplication.selfInfo.getGender() == 1){
                genderView.setText("男");
            }else if(BaseApplication.selfInfo.getGender() == 0){
                genderView.setText("女");
            }else {
                genderView.setText("选择");
            }
            city = BaseApplication.selfInfo.getCity();
            homeView.setText(BaseApplication.selfInfo.getCity());
            constellation = BaseApplication.selfInfo.getConstellation();
            if(TextUtils.isEmpty(constellation)) {
                constellationView.setText("选择");
            }else{
                constellationView.setText(BaseApplication.selfInfo.getConstellation());
            }
            // The affective label is looked up by index. For example, with a three-entry list an
            // affective value of 2 shows entry 2's value, while 3 fails the size check, shows 选择
            // and leaves the affective field as it was.
            if(BaseApplication.preloadInfo != null && BaseApplication.preloadInfo.getData() != null && BaseApplication.preloadInfo.getData().getAffective_list()!=null && BaseApplication.preloadInfo.getData().getAffective_list().size() > BaseApplication.selfInfo.getAffective()){
                affective = BaseApplication.selfInfo.getAffective();
                marriageView.setText(BaseApplication.preloadInfo.getData().getAffective_list().get(BaseApplication.selfInfo.getAffective()).getValue());
            }
            else marriageView.setText("选择");
            sign = BaseApplication.selfInfo.getSign();
            selfIntroText.setText(sign);
            if(BaseApplication.selfInfo.getRemark() != null){
                // Each remark becomes an input row holding its type, with its url as path, which
                // is the shape passed to the input screen as MEDIA_LIST.
                for (QuanMediaEntity entity: BaseApplication.selfInfo.getRemark()) {
                    InputEntity mediaEntity = new InputEntity();
                    mediaEntity.setType(entity.getType());
                    mediaEntity.setPath(entity.getUrl());
                    mediaList.add(mediaEntity);
                }
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs two passes. The first switch handles the intro, nickname and city results whenever data
     * is present, whatever the result code. The second handles avatar, gender, constellation and
     * affective only when the result code is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 10006:
                if(data != null){
                    selfIntro = data.getStringExtra("RESULT_EDITTEXT");
                    sign = selfIntro;
                    // An empty intro is still stored in sign as empty; only the label shows the
                    // placeholder.
                    if(!TextUtils.isEmpty(sign)) {
                        selfIntroText.setText(selfIntro);
                    }else{
                        selfIntroText.setText("这里写自我介绍哦");
                    }
                    // The returned list replaces the field entirely, so the adapter receives the
                    // new list and later saves read from it.
                    mediaList = data.getParcelableArrayListExtra("RESULT_MEDIA_LIST");
                    mediaAdapter.setNewData(mediaList);
                    mediaAdapter.notifyDataSetChanged();
                }
                    break;
            case 10007://修改昵称的回调
                if(data != null){
                    nickname = data.getStringExtra("RESULT_EDITTEXT");
                    nicknameView.setText(TextUtils.isEmpty(nickname)?"选择":nickname);
                }
                break;
            case 10025://居住地城市和省份信息回调
                if(data != null){
                    // City and province both come from the one entity, so they are always replaced
                    // together.
                    SortEntity entity = data.getParcelableExtra("RESULT_ENTITY");
                    city = entity.getName();
                    province = entity.getProvince();
                    homeView.setText(city);
                }
                break;
            default:break;
        }
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 188://头像设置回调处理
                    // Only entries whose MIME type contains "image" are kept, collected by their
                    // compressed path. If none remain, no upload starts.
                    if(mediaList !=null){
                        List<LocalMedia> selectList =  PictureSelector.obtainMultipleResult(data);
                        List<String> list = new ArrayList<>();
                        for (LocalMedia media: selectList
                                ) {
                            if (media.getPictureType().contains("image")) {
                                list.add(media.getCompressPath());
                            }
                        }
                        if(list.size() > 0){
                            // The upload callbacks drive the progress dialog: onProgress updates
                            // it, onFinished shows 100, and onError or onUploaded dismisses it.
                            new WsUploadHelper(UserInfoSettingActivity.this, new WsUploadHelper.UploadCallback() {
                                @Override
                                public void onFinished() {
                                    showUploadProgress("上传中...",100);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    System.out.println("WSUploadHelper :img onProgress  " + progress);
                                    setUploadProgress(progress);
                                }

                                @Override
                                public void onError(String err) {
                                    System.out.println("WSUploadHelper :img err  " + err);
                                    dismissUploadDialog();
                                }

                                @Override
                                public void onUploaded(ArrayList<FileUploadCompEntity> urls) {
                                    dismissUploadDialog();
                                    // Only the first uploaded URL is used. It becomes the pending
                                    // avatarUrl and reaches the server only when 完成 is tapped.
                                    avatarUrl = urls.get(0).getUrl();
                                    Glide.with(UserInfoSettingActivity.this).load(avatarUrl).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL))).into(avatarView);
                                }
                            }, 1).requestTokenAndUpload(list);
                        }
                    }
                    break;
                case 10008://修改性别的回调
                    if(data != null){
                        // The picked entity's code becomes the stored gender and its title becomes
                        // the label.
                        UserSettingEntity entity = data.getParcelableExtra("RESULT_ENTITY");
                        gender = entity.getCode();
                        genderView.setText(entity.getTitle());
                    }
                    break;
                case 10009://修改星座的回调
                    if(data != null){
                        UserSettingEntity entity = data.getParcelableExtra("RESULT_ENTITY");
                        // Constellation is stored as the entity's content text, unlike gender and
                        // affective, which store its code.
                        constellation = entity.getContent();
                        constellationView.setText(constellation);
                    }
                    break;
                case 10010://修改情感状态的回调
                    if(data != null){
                        UserSettingEntity entity = data.getParcelableExtra("RESULT_ENTITY");
                        affective = entity.getCode();
                        marriageView.setText(entity.getTitle());
                    }
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each launch uses a distinct request code that onActivityResult matches: 10006 intro,
        // 10007 nickname, 188 avatar, 10025 home, 10008 gender, 10009 constellation, 10010
        // affective. Changing a code means changing it in both places.
        Intent intent ;
        switch (v.getId()){
            case R.id.tv_right_sub:
                saveUserInfo();
                break;
            case R.id.ll_self_intro:
                // Intro editing passes the current label text and the media list with TEXT_ONLY
                // false and allows 500 characters. Nickname editing below is text only and allows
                // 50.
                intent = new Intent(this,InputActivity.class);
                intent.putExtra("EDIT_HINT","这里是自我介绍信息哦");
                intent.putExtra("MAX_LENGTH",500);
                intent.putExtra("EDIT_DEFAULT",selfIntroText.getText().toString().trim());
                intent.putExtra("TEXT_ONLY", false);
                intent.putParcelableArrayListExtra("MEDIA_LIST", mediaList);
                startActivityForResult(intent, 10006);
                break;
            case R.id.ll_nick_name:
                intent = new Intent(this,InputActivity.class);
                intent.putExtra("EDIT_HINT","请填入姓名");
                intent.putExtra("MAX_LENGTH",50);
                intent.putExtra("EDIT_DEFAULT",nickname);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 10007);
                break;
            case R.id.ll_set_ava:
                PictureSelector.create(UserInfoSettingActivity.this)
                        .openGallery(PictureMimeType.ofImage());
                // The 188 handler uploads each result's compressed path, so it depends on
                // compress(true) here.
                PictureSelector.create(UserInfoSettingActivity.this)
                        .openGallery(PictureMimeType.ofImage())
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
                        .forResult(188);
                break;
            case R.id.ll_home:
                intent = new Intent(this,SortActivity.class);
                startActivityForResult(intent, 10025);
                break;
            case R.id.ll_gender:
                intent = new Intent(this, UserSettingStringListActivity.class);
                intent.putExtra("LIST_TYPE", 1);
                startActivityForResult(intent, 10008);
                break;
            case R.id.ll_constellation:
                intent = new Intent(this, UserSettingStringListActivity.class);
                intent.putExtra("LIST_TYPE", 3);
                startActivityForResult(intent, 10009);
                break;
            case R.id.ll_marrige:
                intent = new Intent(this, UserSettingStringListActivity.class);
                intent.putExtra("LIST_TYPE", 4);
                startActivityForResult(intent, 10010);
                break;
            default:
                break;
        }
    }

    /****************************************保存用户信息******************************************/
    private void saveUserInfo(){
        // Builds the remark list sent to the server, keeping only media of type 1 or 2. For
        // example, rows typed 1, 2 and 3 give a JSON array of two entries.
        ArrayList<QuanMediaEntity> remarkEntities = new ArrayList<>();
        for (InputEntity remark: mediaList
                ) {
            QuanMediaEntity remarkEntity = new QuanMediaEntity();
            if(remark.getType() == 1 || remark.getType() == 2){
                remarkEntity.setType(remark.getType());
                remarkEntity.setUrl(remark.getPath());
                remarkEntities.add(remarkEntity);
            }
        }
        String json = new Gson().toJson(remarkEntities);
        // editUser receives every pending field, changed or not, and its fourth argument is always
        // an empty string.
        RetrofitProvider.defaultRetrofit
                .create(ApiService.UserApi.class)
                .editUser(nickname,
                        avatarUrl,
                        gender,
                        "",
                        city,
                        province,
                        constellation,
                        affective,
                        sign,
                        json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // The loading dialog opens on subscription and is closed by onError or
                        // onComplete.
                        showLoading("正在上传资料");
                    }

                    @Override
                    public void onNext(BaseModule module) {
                        // A rejected response leaves selfInfo untouched and the screen open, and
                        // onComplete still closes the dialog.
                        boolean isSuccess = checkResponse(module);
                        try{
                            if(isSuccess){
                                BaseApplication.selfInfo.setNickname(nickname);
                                BaseApplication.selfInfo.setAvatar(avatarUrl);
                                BaseApplication.selfInfo.setGender(gender);
                                BaseApplication.selfInfo.setCity(city);
                                BaseApplication.selfInfo.setProvince(province);
                                BaseApplication.selfInfo.setConstellation(constellation);
                                BaseApplication.selfInfo.setAffective(affective);
                                BaseApplication.selfInfo.setSign(sign);
                                // The remark list (created when missing) is rebuilt with the same
                                // type filter as the JSON, so the local copy matches what was sent.
                                if(BaseApplication.selfInfo.getRemark() == null){
                                    BaseApplication.selfInfo.setRemark(new ArrayList<>());
                                }
                                BaseApplication.selfInfo.getRemark().clear();
                                for (InputEntity remark: mediaList
                                        ) {
                                    QuanMediaEntity remarkEntity = new QuanMediaEntity();
                                    if(remark.getType() == 1 || remark.getType() == 2){
                                        remarkEntity.setType(remark.getType());
                                        remarkEntity.setUrl(remark.getPath());
                                        BaseApplication.selfInfo.getRemark().add(remarkEntity);
                                    }
                                }
                                // 1002 is the result code the caller sees after a successful save;
                                // UserInfoActivity treats the same value as its signal to reload.
                                setResult(1002);
                                showToast("保存成功");
                                finish();
                            }
                        }catch (Exception e){}
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("保存失败请重新尝试");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

}
