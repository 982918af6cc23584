/*
 * Edits the user's live room: a cover picture, a short video, a title, up to five tags and a phone
 * number, which are then sent to createLiveRoom. loadData prefills the form from the live data in
 * BaseApplication.selfInfo. Tapping the cover or video area opens the picture selector, the chosen
 * file is uploaded with WsUploadHelper, and showPic or showVideo store the returned URL in picUrl
 * or videoUrl. Tags live as child views of tagLayout, followed by an add button while fewer than
 * five exist, and addButtonShown tracks that button. save() checks each field in turn, joins the
 * tag texts with commas, and on success marks the cached room status as 1 and returns result 1002.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.InputActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间设置页面
 */

public class RoomDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens InputActivity for a new tag; it is attached to every add button created in loadData,
     * removeTag and addTag.
     */
    private View.OnClickListener addTagListener;
    /**
     * True while the add button is the last child of tagLayout, and false once five text tags fill
     * it; addTag and removeTag flip it whenever they take the button out or put it back.
     */
    boolean addButtonShown = true;
    /**
     * Attached to every text tag, so tapping a tag removes it from tagLayout through removeTag.
     */
    private View.OnClickListener removeTagListener;
    private EditText titleEdit;
    private EditText phoneEdit;
    private RelativeLayout picLayout;
    private RelativeLayout videoLayout;
    private TextView picTitle;
    private TextView videoTitle;
    private TextView videoTitleSub;
    private ImageView photoIcon;
    private ImageView videoIcon;
    private ImageView picBg;
    private ImageView videoBg;
    private WarpLinearLayout tagLayout;
    private RequestOptions requestOptions;
    /**
     * Set only in loadData and through showPic or showVideo; an empty string means nothing is
     * chosen, and save refuses to submit until both hold a URL.
     */
    private String picUrl;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_data);
        initTitleViews();
    }

    @Override
    protected void initView() {
        setDefaultTitle("房间管理");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        // Routed to this activity's onClick, where the tv_right_sub case calls save().
        setRightSubText("保存", Color.parseColor("#FF3499FF"), this);
        picBg = (ImageView) findViewById(R.id.pic_bg);
        videoBg = (ImageView) findViewById(R.id.video_bg);
        tagLayout = (WarpLinearLayout) findViewById(R.id.warpLinearLayout);
        picLayout = (RelativeLayout) findViewById(R.id.rl_pic);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        titleEdit = (EditText) findViewById(R.id.etRoomTitle);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        picTitle = findViewById(R.id.tv_photo_title);
        videoTitle = findViewById(R.id.tv_vedio_title);
        videoTitleSub = findViewById(R.id.tv_vedio_title_sub);
        photoIcon = findViewById(R.id.iv_photo_ico);
        videoIcon = findViewById(R.id.iv_video_ico);
    }

    @Override
    protected void bindListeners() {
        picLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Built before any image load below, because showPic and showVideo apply these options to
        // every Glide request.
        requestOptions = new RequestOptions().transform(
                new RoundedCornersTransformation2(this, 16));
        addTagListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoomDataActivity.this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入标签");
                intent.putExtra("MAX_LENGTH", 5);
                intent.putExtra("CASE_CE", false);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 21);
            }
        };
        removeTagListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag(v);
            }
        };
        if (BaseApplication.selfInfo != null && BaseApplication.selfInfo.getUser_live() != null) {
            picUrl = BaseApplication.selfInfo.getUser_live().getPic();
            Glide.with(this).load(picUrl).apply(requestOptions).into(picBg);
            Glide.with(this).load(picUrl).apply(requestOptions).into(picBg);
        }
        if (BaseApplication.selfInfo != null && BaseApplication.selfInfo.getUser_live() != null) {
            SelfInfoEntity.UserLiveBean userLiveBean = BaseApplication.selfInfo.getUser_live();
            showPic(userLiveBean.getPic());
            showVideo(userLiveBean.getVedio());
            titleEdit.setText(userLiveBean.getTitle());
            // Each stored tag becomes a removable text tag, and the add button is appended only
            // while there is room. For example, 3 tags give 4 children ending with the add button,
            // while 5 tags give 5 children, no button and addButtonShown false.
            if (userLiveBean.getTag_list() != null) {
                for (String tag : userLiveBean.getTag_list()) {
                    tagLayout.addView(ViewFactory.createTextTag(this, tag, removeTagListener));
                }
                if (userLiveBean.getTag_list().size() < 5) {
                    tagLayout.addView(ViewFactory.createAddTag(this, addTagListener));
                } else {
                    addButtonShown = false;
                }
            } else {
                // With no stored tag list, the layout starts with the add button alone.
                tagLayout.addView(ViewFactory.createAddTag(this, addTagListener));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A tag typed in InputActivity comes back as resultCode 1001 and is appended through
        // addTag, whatever the request code.
        switch (resultCode) {
            case 1001:
                if (data != null) {
                    addTag(data.getStringExtra("RESULT_EDITTEXT"));
                }
                break;
            default:
                break;
        }
        // Picker results are routed by request code alone; handleMediaResult does nothing when
        // data is null.
        switch (requestCode) {
            case 10026:
            case 10027:
                handleMediaResult(data, requestCode);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pic:
                openMediaPicker(PictureMimeType.ofImage(), 10026);
                break;

            case R.id.rl_video:
                openMediaPicker(PictureMimeType.ofVideo(), 10027);
                break;

            case R.id.tv_right_sub:
                save();
                break;
        }
    }

    /**
     * selectMode is passed to forResult, so it comes back as the requestCode in onActivityResult:
     * 10026 for the cover, 10027 for the video. The picker shows 4 columns, allows the camera with
     * output in the app temp directory, compresses images and limits videos to 5–30 seconds.
     */
    private void openMediaPicker(int mimeType, int selectMode) {
        PictureSelector.create(RoomDataActivity.this)
                .openGallery(mimeType)
                .imageSpanCount(4)
                .setOutputCameraPath(AppStorage.getTempDir())
                .selectionMode(1)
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
                .videoMaxSecond(30)
                .videoMinSecond(5)
                .forResult(selectMode);
    }

    /**
     * If any image was selected, only the images are uploaded and videos are ignored; videos are
     * uploaded only when no image was chosen. Images use media.getCompressPath() as the path and
     * videos use media.getPath(). Only the first returned URL is shown.
     */
    private void handleMediaResult(Intent data, int requestCode) {
        if (data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> pictures = new ArrayList<>();
            List<String> videos = new ArrayList<>();
            for (LocalMedia media : selectList) {
                if (media.getPictureType().contains("image")) {
                    pictures.add(media.getCompressPath());
                } else if (media.getPictureType().contains("video")) {
                    videos.add(media.getPath());
                }
            }
            if (pictures.size() > 0) {
                // The picture upload reports no percentage; only the video upload below forwards
                // progress to setUploadProgress.
                WsUploadHelper uploadHelper = new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onUploaded(ArrayList<FileUploadCompEntity> results) {
                        // The upload dialog is closed on success and on error alike; showPic
                        // stores the URL in picUrl, which save() later sends as the cover.
                        dismissUploadDialog();
                        if (results.size() >= 1) {
                            showPic(results.get(0).getUrl());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissUploadDialog();
                    }

                    @Override
                    public void onFinished() {
                        showUploadProgress("上传中...", 100);
                    }
                }, 1);
                uploadHelper.requestTokenAndUpload(pictures);
            } else if (videos.size() > 0) {
                WsUploadHelper uploadHelper2 = new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        setUploadProgress(progress);
                    }

                    @Override
                    public void onUploaded(ArrayList<FileUploadCompEntity> results) {
                        dismissUploadDialog();
                        if (results.size() >= 1) {
                            // showVideo stores the URL in videoUrl, which save() requires before
                            // it submits.
                            showVideo(results.get(0).getUrl());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissUploadDialog();
                    }

                    @Override
                    public void onFinished() {
                        showUploadProgress("上传中...", 100);
                    }
                }, 2);
                uploadHelper2.requestTokenAndUpload(videos);
            }
        }
    }

    /**
     * With five tags and no button, removing one leaves four tags, then the add button is appended
     * again and addButtonShown becomes true; if the button is already shown, only the tag is
     * removed.
     */
    private void removeTag(View targetView) {
        tagLayout.removeView(targetView);
        if (!addButtonShown) {
            tagLayout.addView(ViewFactory.createAddTag(this, addTagListener));
            addButtonShown = !addButtonShown;
        }
    }

    /**
     * Child counts include the add button. At 5 children (four tags plus the button), the button
     * is removed and the new tag takes its place, leaving five tags and addButtonShown false.
     * Below that, the last child, the button, is replaced by the tag and then added back, e.g. 3
     * children become 4.
     */
    private void addTag(String tag) {
        if (tagLayout.getChildCount() > 5)
            return;
        if (tagLayout.getChildCount() == 5) {
            tagLayout.removeViewAt(tagLayout.getChildCount() - 1);
            addButtonShown = !addButtonShown;
            tagLayout.addView(ViewFactory.createTextTag(this, tag, removeTagListener));
        } else {
            tagLayout.removeViewAt(tagLayout.getChildCount() - 1);
            tagLayout.addView(ViewFactory.createTextTag(this, tag, removeTagListener));
            tagLayout.addView(ViewFactory.createAddTag(this, addTagListener));
        }
    }

    /**
     * Checks the fields in this order and stops at the first missing one with a toast: cover,
     * video, title, tags, phone.
     */
    private void save() {
        if (TextUtils.isEmpty(picUrl)) {
            showToast("请选择封面");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("请选择小视频");
            return;
        }
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
        } else {
            String tagString = "";
            if (tagLayout != null) {
                // Children whose view tag is 100 are skipped; every other child is read as a
                // ViewGroup whose second child is the TextView holding the tag text.
                for (int i = 0; i < tagLayout.getChildCount(); i++) {
                    ViewGroup v = (ViewGroup) tagLayout.getChildAt(i);
                    if (v.getTag() == null || 100 != (int) v.getTag()) {
                        TextView textV = (TextView) v.getChildAt(1);
                        String tag = textV.getText().toString().trim();
                        tagString += tag + ",";
                    }
                }
                // Drops the trailing comma; for example, tags A and B build "A,B," and become
                // "A,B".
                if (tagString.length() > 0) {
                    tagString = tagString.substring(0, tagString.length() - 1);
                }
            }
            if (TextUtils.isEmpty(tagString)) {
                showToast("请输入房间标签");
                return;
            }

            String phoneNum = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast("请输入手机号");
                return;
            }

            // Runs on the IO scheduler with callbacks on the main thread; the loading dialog opens
            // in onSubscribe and is closed by either onError or onComplete.
            RetrofitProvider.defaultRetrofit.create(ApiService.LiveRoomApi.class).createLiveRoom(title, tagString, phoneNum, picUrl, videoUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModule>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoading("正在上传信息...");
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(BaseModule response) {
                            // On an accepted reply, the cached live info is marked with room
                            // status 1 and result code 1002 is set for the caller before the
                            // screen closes.
                            if (checkResponse(response)) {
                                showToast("修改成功");
                                BaseApplication.selfInfo.getUser_live().setRoom_status(1);
                                setResult(1002);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors only close the dialog; no message is shown and the form keeps
                            // its values, so the user can tap save again.
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }

                    });
        }
    }

    /**
     * A non-empty URL is stored and loaded with the rounded-corner options, switching icon and
     * title to white. An empty one resets picUrl to an empty string so save() rejects the form,
     * and restores the placeholder background with a grey icon and title.
     */
    private void showPic(String picurl) {
        if (!TextUtils.isEmpty(picurl)) {
            picUrl = picurl;
            Glide.with(this).load(picUrl).apply(requestOptions).into(picBg);
            photoIcon.setBackgroundResource(R.drawable.ic_photo_white);
            picTitle.setTextColor(getResources().getColor(R.color.white));
        } else {
            picUrl = "";
            picBg.setBackgroundResource(R.drawable.shape_corner_8f);
            photoIcon.setBackgroundResource(R.drawable.ic_photo);
            picTitle.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    /**
     * The parameter shadows the field, hence this.videoUrl. The same rules as showPic apply: the
     * URL is handed to Glide for the preview, and both title lines are recoloured.
     */
    private void showVideo(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            this.videoUrl = videoUrl;
            Glide.with(this).load(RoomDataActivity.this.videoUrl).apply(requestOptions).into(videoBg);
            videoIcon.setBackgroundResource(R.drawable.ic_video_white);
            videoTitle.setTextColor(getResources().getColor(R.color.white));
            videoTitleSub.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.videoUrl = "";
            videoBg.setBackgroundResource(R.drawable.shape_corner_8f);
            videoIcon.setBackgroundResource(R.drawable.ic_video);
            videoTitle.setTextColor(Color.parseColor("#FF999999"));
            videoTitleSub.setTextColor(Color.parseColor("#FF999999"));
        }
    }

}
