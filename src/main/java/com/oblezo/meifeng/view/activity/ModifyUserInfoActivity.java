/*
 * Lets the user edit their nickname, avatar, birthday and gender, then submit them. loadData seeds
 * the screen and the avatarUrl, birthday and gender fields from BaseApplication.selfInfo. Tapping
 * the avatar opens PictureSelector under request code 10028, and the picked image is uploaded
 * through WsUploadHelper. The date picker writes birthday, and the gender dialog answers through
 * onGenderSelected. saveUserInfo sends the nickname and those three fields to editUser; on success
 * it copies them back into selfInfo and finishes with result 1002.
 */
package com.oblezo.meifeng.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.UserApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.one2one.view.dialog.GenderChoiceDialog;
import com.oblezo.meifeng.one2one.view.fragments.listener.GenderSelectListener;
import com.oblezo.meifeng.storage.AppStorage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改用户信息
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener,
        GenderSelectListener {
    private ImageView avatarView;
    private EditText nicknameEdit;
    private LinearLayout nicknameLayout;
    private TextView dateText;
    private LinearLayout dateLayout;
    private TextView genderText;
    private LinearLayout genderLayout;

    private GenderChoiceDialog genderDialog;
    /**
     * 1 is shown as 男 and any other value as 女; the number itself is sent to the server unchanged.
     */
    private int gender;

    private DatePickerDialog datePickerDialog;
    /**
     * Holds either the server value from selfInfo, which may include a time part, or a zero-padded
     * year-month-day string from the picker; saveUserInfo sends whichever was set last.
     */
    private String birthday;
    /**
     * Starts as the current avatar and is replaced only by a successful upload, so saving without
     * picking a new image resends the old URL.
     */
    private String avatarUrl;

    /**
     * Single selection with cropping and compression turned on; uploadSelectedImages relies on
     * compression because it reads getCompressPath. The pick comes back through onActivityResult
     * under the given requestCode.
     */
    private void openPictureSelector(int mimeType, int requestCode) {
        PictureSelector.create(this)
                .openGallery(mimeType)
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
                .videoMaxSecond(30)
                .videoMinSecond(5)
                .forResult(requestCode);
    }

    /**
     * Null data, as when the picker is closed without a choice, makes this a no-op, because
     * onActivityResult does not check resultCode.
     */
    private void uploadSelectedImages(Intent data, int requestCode) {
        if (data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> selectPaths = new ArrayList<>();
            for (LocalMedia media : selectList) {
                // Only entries whose picture type contains "image" are queued; others are dropped silently.
                if (media.getPictureType().contains("image")) {
                    selectPaths.add(media.getCompressPath());
                }
            }
            // The upload starts only if at least one image survived the filter above.
            if (selectPaths.size() > 0) {
                WsUploadHelper uploadHelper = new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
                    @Override
                    public void onUploaded(ArrayList<FileUploadCompEntity> items) {
                        dismissUploadDialog();
                        // Only the first returned item is used. An empty list leaves avatarUrl and
                        // the displayed avatar unchanged.
                        if (items.size() >= 1) {
                            // Stored so that a later save sends the new URL; the image is
                            // displayed with a circle crop to match loadData.
                            avatarUrl = items.get(0).getUrl();
                            Glide.with(ModifyUserInfoActivity.this)
                                    .load(items.get(0).getUrl())
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(avatarView);
                        }
                    }

                    @Override
                    public void onFinished() {
                        showUploadProgress("上传中...", 100);
                    }

                    @Override
                    public void onProgress(int percent) {

                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoadingDialog();
                    }
                }, 1);
                uploadHelper.requestTokenAndUpload(selectPaths);
            }
        }
    }

    /**
     * The same dialog instance is reused on every tap, and the chosen value arrives in
     * onGenderSelected.
     */
    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = GenderChoiceDialog.newInstance();
        }
        genderDialog.show(getSupportFragmentManager(), "GenderChoiceDialog");
    }

    /**
     * The picker is built once, starting at the current date, and is then reused. The isShowing
     * guard stops a second tap from showing it twice.
     */
    private void showDatePicker() {
        if (datePickerDialog == null) {
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // 月、日小于10时前面补0
                    StringBuffer sb = new StringBuffer();
                    // DatePicker months are zero-based, hence month + 1. Each branch zero-pads a
                    // month or day below 10; for example, month index 8 with day 7 appends
                    // "-09-07" after the year.
                    if ((month + 1) < 10) {
                        if (dayOfMonth < 10) {
                            sb.append(year).append("-").append("0").append(month + 1).append("-").append("0").append(dayOfMonth).toString();
                        } else {
                            sb.append(year).append("-").append("0").append(month + 1).append("-").append(dayOfMonth).toString();
                        }
                    } else {
                        if (dayOfMonth < 10) {
                            sb.append(year).append("-").append(month + 1).append("-").append("0").append(dayOfMonth).toString();
                        } else {
                            sb.append(year).append("-").append(month + 1).append("-").append(dayOfMonth).toString();
                        }
                    }
                    birthday = sb.toString();
                    dateText.setText(birthday);
                }
            };

            Calendar calendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(this, dateSetListener, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                    .get(Calendar.DAY_OF_MONTH));
        }
        if (!datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    /**
     * A nickname that is empty or only whitespace is rejected with a toast before any request is
     * made. Otherwise the trimmed nickname is sent with avatarUrl, gender and birthday, and the
     * remaining editUser arguments are fixed empty strings and 0.
     */
    private void saveUserInfo() {
        if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            showToast("请输入姓名");
            return;
        }

        // The request runs on the IO scheduler and its callbacks run on the main thread.
        // addDisposable hands the subscription to the base activity.
        RetrofitProvider.defaultRetrofit.create(UserApi.class)
                .editUser(nicknameEdit.getText().toString().trim(), avatarUrl, gender,
                        birthday, "", "", "", 0, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule module) {
                        // Local state is updated only when checkResponse accepts the module;
                        // otherwise the screen stays open.
                        if (checkResponse(module)) {
                            showToast("保存成功");
                            // Sets person_status to 1 on the user_live object before copying the
                            // edited fields, so that in-memory profile matches what was sent.
                            BaseApplication.selfInfo.getUser_live().setPerson_status(1);
                            BaseApplication.selfInfo.setNickname(nicknameEdit.getText().toString().trim());
                            BaseApplication.selfInfo.setAvatar(avatarUrl);
                            BaseApplication.selfInfo.setGender(gender);
                            BaseApplication.selfInfo.setBday(birthday);
                            // Result 1002 is the code that MyServiceActivity and O2OVipActivity
                            // react to in their onActivityResult.
                            setResult(1002);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a toast and keeps the screen, so the user
                        // can retry the save.
                        showToast("保存失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        setDefaultTitle("个人资料");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        // The save text uses this activity as its click listener and is handled under
        // R.id.tv_right_sub in onClick.
        setRightSubText("保存", Color.parseColor("#FF3499FF"), this);

        avatarView = findViewById(R.id.iv_user_ava);
        nicknameEdit = findViewById(R.id.tv_nickname);
        nicknameLayout = findViewById(R.id.ll_nickname);
        dateText = findViewById(R.id.tv_date);
        dateLayout = findViewById(R.id.ll_date);
        genderText = findViewById(R.id.tv_gender);
        genderLayout = findViewById(R.id.ll_gender);
    }

    @Override
    protected void bindListeners() {
        nicknameLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // When selfInfo is null the fields stay empty, avatarUrl and birthday stay null, and
        // gender stays 0.
        if (BaseApplication.selfInfo != null) {
            Glide.with(this).load(BaseApplication.selfInfo.getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarView);

            nicknameEdit.setText(BaseApplication.selfInfo.getNickname());
            // Shows only the text before the first space, so a value carrying a time shows just
            // its date part; the birthday field keeps the full string.
            dateText.setText(BaseApplication.selfInfo.getBday().split(" ")[0]);
            genderText.setText(BaseApplication.selfInfo.getGender() == 1 ? "男" : "女");

            avatarUrl = BaseApplication.selfInfo.getAvatar();
            birthday = BaseApplication.selfInfo.getBday();
            gender = BaseApplication.selfInfo.getGender();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // 10028 matches the request code that onClick passes to openPictureSelector.
            case 10028:
                uploadSelectedImages(data, requestCode);
                break;
        }
    }

    @Override
    public void onGenderSelected(int genderMode) {
        gender = genderMode;
        genderText.setText(genderMode == 1 ? "男" : "女");
    }

    @Override
    public void onClick(View v) {
        // ll_nickname is registered in bindListeners but has no case here, so tapping it triggers
        // nothing.
        switch (v.getId()) {
            case R.id.iv_user_ava:
                openPictureSelector(com.luck.picture.lib.config.PictureMimeType.ofImage(), 10028);
                break;

            case R.id.ll_date:
                showDatePicker();
                break;

            case R.id.ll_gender:
                showGenderDialog();
                break;

            // tv_right_sub is the title's right-hand text that setRightSubText wired to this
            // listener.
            case R.id.tv_right_sub:
                saveUserInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        initTitleViews();
    }
}
