/*
 * Shows a local video passed in the launching intent, lets the user enter a description and pick a
 * single tag, then publishes the clip in two stages. First, WsUploadHelper uploads the file while
 * a spinning icon and percentage text show progress. Then the URL it returns is sent, with the
 * trimmed description and the tag, to the createVideo endpoint. videoPath is the state both stages
 * share: it starts as a local path, may be replaced by a video chosen in the picture selector, and
 * is overwritten by the remote URL before submitVideo reads it. An accepted server reply closes
 * the screen, and destroying it releases every GSY video player.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.one2one.view.widget.EmptyControlVideo;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.InputActivity;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布视频
 */

public class PublishVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local file path from the VIDEO_PATH extra or from the picture selector result; after a
     * successful upload it holds the returned remote URL instead, which is what submitVideo sends.
     */
    private String videoPath;
    private ImageView progressIcon;
    private TextView progressText;
    /**
     * Created fresh on each publish and null until the first one, which is why stopAnimation
     * checks it before cancelling.
     */
    private RotateAnimation scaleAnimation;
    private View lineView;
    private TextView tagTitleView;
    /**
     * Stays null until InputActivity returns a tag, and is passed to createVideo as is, so
     * publishing without choosing a tag sends null.
     */
    private String tagTitle;
    private TextView publishButton;
    private EditText videoDetailEdit;
    private ImageView uploadSuccessIcon;
    private EmptyControlVideo player;
    private LinearLayout tagRootView;
    private ImageView closeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        // videoPath is read before initTitleViews() so that any of the overridden hooks run from
        // there already see the path.
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("VIDEO_PATH");
        initTitleViews();
    }

    @Override
    protected void initView() {
        progressIcon = (ImageView) findViewById(R.id.iv_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        lineView = findViewById(R.id.et_line);
        tagTitleView = (TextView) findViewById(R.id.tv_tag_title);
        publishButton = (TextView) findViewById(R.id.tv_publish);
        videoDetailEdit = (EditText) findViewById(R.id.et_video_detail);
        uploadSuccessIcon = (ImageView) findViewById(R.id.iv_upload_success);
        player = (EmptyControlVideo) findViewById(R.id.player);
        tagRootView = findViewById(R.id.tag_root_view);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void bindListeners() {
        publishButton.setOnClickListener(this);
        tagRootView.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        videoDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The underline under the description turns solid white once any text is typed and
                // goes back to the white_alpha30 colour when the field is emptied.
                if (s.length() > 0) {
                    lineView.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    lineView.setBackgroundColor(getResources().getColor(R.color.white_alpha30));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        }
        player.startPlay(videoPath, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // InputActivity reports the tag with resultCode 1001, which is checked without looking at
        // requestCode; since 1001 is not RESULT_OK (-1), the block below is skipped for a tag
        // result.
        switch (resultCode) {
            case 1001:
                if (data != null) {
                    tagTitle = data.getStringExtra("RESULT_EDITTEXT");
                    tagTitleView.setText(tagTitle);
                }
                break;
            default:
                break;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 188 carries a picture selector result: the first selected item whose
                // type contains "video" replaces videoPath and restarts playback, and any later
                // items are ignored.
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        if (media.getPictureType().contains("video")) {
                            videoPath = media.getPath();
                            player.startPlay(videoPath, true);
                            break;
                        }
                    }
                    break;
                default:
                    // Any other request that comes back with RESULT_OK closes this screen,
                    // including request 21 if InputActivity ever answers with RESULT_OK.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.tag_root_view:
                // Asks InputActivity for a text-only tag of at most 5 characters; the answer
                // returns through onActivityResult as resultCode 1001 and lands in tagTitle.
                Intent intent = new Intent(this, InputActivity.class);
                intent.putExtra("EDIT_HINT", "请输入标签");
                intent.putExtra("MAX_LENGTH", 5);
                intent.putExtra("CASE_CE", false);
                intent.putExtra("TEXT_ONLY", true);
                startActivityForResult(intent, 21);
                break;

            case R.id.tv_publish:
                // Disabled before the upload starts so a second tap cannot start a second upload;
                // an upload error, or submitVideo in onError or onComplete, turns it back on.
                publishButton.setEnabled(false);
                publish();
                break;

        }
    }

    private void publish() {
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        // The upload helper takes a list, so the single path is wrapped in one; the list always
        // holds exactly one entry here, so the size check below always passes.
        List<String> mSelectList = new ArrayList<>();
        mSelectList.add(videoPath);
        if (mSelectList.size() > 0) {
            WsUploadHelper helper = new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
                @Override
                public void onProgress(int progress) {
                    System.out.println("WSUploadHelper :video onProgress  " + progress);
                    // Replaces the 压缩中 label set by startCompressAnimation with a percentage; for
                    // example, progress 42 shows "42%".
                    progressText.setText(progress + "%");
                }

                @Override
                public void onUploaded(ArrayList<FileUploadCompEntity> results) {
                    // Only the first result is read because exactly one file was queued; from here
                    // on videoPath holds the remote URL that submitVideo sends.
                    videoPath = results.get(0).getUrl();
                    if (TextUtils.isEmpty(videoPath)) {
                        finish();
                    }
                    submitVideo();
                }

                @Override
                public void onError(String error) {
                    System.out.println("WSUploadHelper :video err  " + error);
                    // Hides the spinner and text so the screen looks as it did before the tap, and
                    // re-enables the button so the user can try again.
                    stopAnimation();
                    progressText.setVisibility(View.GONE);
                    progressIcon.setVisibility(View.GONE);
                    publishButton.setEnabled(true);
                }

                @Override
                public void onFinished() {

                }
            }, 2, false);
            // The spinner starts before the upload request so it is already running when the first
            // helper callback arrives.
            startCompressAnimation();
            helper.requestTokenAndUpload(mSelectList);
        }
    }

    private void startCompressAnimation() {
        progressText.setText("压缩中");
        progressText.setVisibility(View.VISIBLE);
        progressIcon.setVisibility(View.VISIBLE);
        // One full turn about the icon's centre every 3000 ms, repeated until stopAnimation
        // cancels it; setFillAfter keeps the last frame if it ends.
        scaleAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(3000);
        scaleAnimation.setRepeatCount(RotateAnimation.INFINITE);
        progressIcon.startAnimation(scaleAnimation);
    }

    private void stopAnimation() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        // clearAnimation also detaches the animation from the icon, so a hidden icon does not keep
        // rotating.
        progressIcon.clearAnimation();
    }

    /**
     * Swaps the spinner for the success icon; it runs only on an accepted server reply, right
     * before the screen closes.
     */
    private void showUploadSuccess() {
        stopAnimation();
        progressText.setVisibility(View.GONE);
        progressIcon.setVisibility(View.GONE);
        uploadSuccessIcon.setVisibility(View.VISIBLE);
    }


    /**
     * 提交作品
     */
    private void submitVideo() {
        // Sent only after the upload succeeded, so videoPath is the remote URL by now; the request
        // runs on the IO scheduler and results are delivered on the main thread, so the callbacks
        // can touch views.
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .createVideo(0, videoDetailEdit.getText().toString().trim(), videoPath, tagTitle, "", 0.0, 0.0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule entity) {
                        // When checkResponse rejects the reply, nothing is shown here; onComplete
                        // then re-enables the button so the user can retry.
                        if (checkResponse(entity)) {
                            showUploadSuccess();
                            showToast("发布成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("发布失败");
                        publishButton.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        publishButton.setEnabled(true);
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees every GSYVideoPlayer instance, including the preview started in loadData
        // or after picking a video.
        GSYVideoPlayer.releaseAllVideos();
    }
}
