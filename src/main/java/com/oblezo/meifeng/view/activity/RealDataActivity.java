/*
 * Collects three photos and two text values into a RealDataEntity and hands it back to the calling
 * screen. onCreate reads any entity passed under EXTRA_REAL_DATA_ENTITY. loadData then either
 * prefills the image views and edit fields from it or creates an empty one, so every later write
 * has a target. Tapping one of the three frames opens the picker with that frame's request code.
 * onActivityResult uploads the chosen compressed image through WsUploadHelper and stores the
 * returned URL in the matching entity field and preview. Tapping the right subtitle copies the
 * trimmed text fields into the entity and finishes with it as the result.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.RealDataEntity;
import com.oblezo.meifeng.storage.AppStorage;

import java.util.ArrayList;
import java.util.List;

public class RealDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which a caller may pass an existing entity to prefill this screen; it
     * is read once in onCreate.
     */
    public static String EXTRA_REAL_DATA_ENTITY="REAL_DATA_ENTITY";
    /**
     * Intent extra key under which the finished entity is returned to the caller through
     * setResult.
     */
    public static String EXTRA_RESULT_DATA_ENTITY="RESULT_DATA_ENTITY";
    /**
     * Shared state for the whole screen: filled from the intent, written by each upload callback
     * and by the finish click, then returned as the result.
     */
    private RealDataEntity realDataEntity;

    private ImageView handheldCardImage;
    private TextView handheldCardText;
    private FrameLayout handheldCardLayout;

    private ImageView cardTopImage;
    private TextView cardTopText;
    private FrameLayout cardTopLayout;

    private ImageView cardBottomImage;
    private TextView cardBottomText;
    private FrameLayout cardBottomLayout;

    private EditText nameEdit;
    private EditText idEdit;

    /**
     * Opens the image gallery and delivers the pick to onActivityResult under requestCode. Camera
     * capture goes into AppStorage's temp dir, and cropping and compression are enabled.
     * Compression matters because onActivityResult uploads getCompressPath of each entry.
     */
    private void openPicker(int requestCode) {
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


    @Override
    protected void initView() {
        showBackButton();
        setRightSubTitle("完成");
        handheldCardImage=findViewById(R.id.iv_handheld_card);
        handheldCardText=findViewById(R.id.tv_handheld_card);
        handheldCardLayout=findViewById(R.id.fl_handheld_card);
        cardTopImage=findViewById(R.id.iv_card_top);
        cardTopText=findViewById(R.id.tv_card_top);
        cardBottomImage=findViewById(R.id.iv_card_bottom);
        cardTopLayout=findViewById(R.id.fl_card_top);
        cardBottomText=findViewById(R.id.tv_card_bottom);
        cardBottomLayout=findViewById(R.id.fl_card_bottom);
        nameEdit=findViewById(R.id.et_guide_name);
        idEdit=findViewById(R.id.et_guide_id);
    }

    @Override
    protected void bindListeners() {
        handheldCardLayout.setOnClickListener(this);
        cardTopLayout.setOnClickListener(this);
        cardBottomLayout.setOnClickListener(this);
        rightSubText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // When an entity came in, its stored image URLs are loaded into the three previews.
        if(realDataEntity!=null){
            Glide.with(this).load(realDataEntity.getImgHandle()).into(handheldCardImage);
            Glide.with(this).load(realDataEntity.getImgTop()).into(cardTopImage);
            Glide.with(this).load(realDataEntity.getImgBottom()).into(cardBottomImage);
            // Text is set only when the stored value is non-empty, so an empty value leaves the
            // field as the layout defines it.
            if(!TextUtils.isEmpty(realDataEntity.getRealName())){
                nameEdit.setText(realDataEntity.getRealName());
            }
            if(!TextUtils.isEmpty(realDataEntity.getIdCard())){
                idEdit.setText(realDataEntity.getIdCard());
            }

        }else {
            // No entity was passed, so an empty one is created; the upload callbacks and the
            // finish click write into it and would otherwise hit null.
            realDataEntity=new RealDataEntity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other result code, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectLists;
            List<String> mList;
            switch (requestCode) {
                // Request code 10013 comes from the card-top frame; its upload result goes to
                // imgTop and cardTopImage.
                case 10013:
                    selectLists = PictureSelector.obtainMultipleResult(data);
                    mList = new ArrayList<>();
                    for (LocalMedia inner : selectLists) {
                        // Only entries whose picture type contains "image" are uploaded. If none match, no
                        // upload starts and the slot is unchanged.
                        if (inner.getPictureType().contains("image")) {
                            mList.add(inner.getCompressPath());
                        }
                    }
                    if (mList.size() > 0) {
                        // Progress updates the upload dialog, and an error only dismisses it. On
                        // success the dialog is dismissed and the URL is applied.
                        new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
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
                            public void onError(String err) {
                                System.out.println("WSUploadHelper :img err  " + err);
                                // On failure the entity keeps its previous URL for this slot.
                                dismissUploadDialog();
                            }

                            @Override
                            public void onUploaded(ArrayList<FileUploadCompEntity> respEntities) {
                                dismissUploadDialog();
                                // Only the first returned entry is used; its URL is stored in the
                                // entity, then the preview is loaded from the same URL.
                                realDataEntity.setImgTop(respEntities.get(0).getUrl());
                                Glide.with(RealDataActivity.this).load(respEntities.get(0).getUrl()).into(cardTopImage);
                            }
                        }, 1).requestTokenAndUpload(mList);
                    }
                    break;
                // Request code 10014 comes from the card-bottom frame; its URL goes to imgBottom
                // and cardBottomImage.
                case 10014:
                    selectLists = PictureSelector.obtainMultipleResult(data);
                    mList = new ArrayList<>();
                    for (LocalMedia inner : selectLists) {
                        if (inner.getPictureType().contains("image")) {
                            mList.add(inner.getCompressPath());
                        }
                    }
                    if(mList.size()>0) {
                        new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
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
                            public void onError(String err) {
                                System.out.println("WSUploadHelper :img err  " + err);
                                dismissUploadDialog();
                            }

                            @Override
                            public void onUploaded(ArrayList<FileUploadCompEntity> respEntities) {
                                dismissUploadDialog();
                                realDataEntity.setImgBottom(respEntities.get(0).getUrl());
                                Glide.with(RealDataActivity.this).load(respEntities.get(0).getUrl()).into(cardBottomImage);
                            }
                        }, 1).requestTokenAndUpload(mList);
                    }
                    break;
                // Request code 10015 comes from the handheld frame; its URL goes to imgHandle and
                // handheldCardImage.
                case 10015:
                    selectLists = PictureSelector.obtainMultipleResult(data);
                    mList = new ArrayList<>();
                    for (LocalMedia inner : selectLists) {
                        if (inner.getPictureType().contains("image")) {
                            mList.add(inner.getCompressPath());
                        }
                    }
                    if (mList.size() > 0) {
                        new WsUploadHelper(this, new WsUploadHelper.UploadCallback() {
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
                            public void onError(String err) {
                                System.out.println("WSUploadHelper :img err  " + err);
                                dismissUploadDialog();
                            }

                            @Override
                            public void onUploaded(ArrayList<FileUploadCompEntity> respEntities) {
                                dismissUploadDialog();
                                realDataEntity.setImgHandle(respEntities.get(0).getUrl());
                                Glide.with(RealDataActivity.this).load(respEntities.get(0).getUrl()).into(handheldCardImage);
                            }
                        }, 1).requestTokenAndUpload(mList);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_handheld_card:
                openPicker(10015);
                break;
            case R.id.fl_card_top:
                openPicker(10013);
                break;
            case R.id.fl_card_bottom:
                openPicker(10014);
                break;
            case R.id.tv_right_sub:
                // The text fields are read only here, at finish time, and trimmed; blank input is
                // stored as an empty string.
                realDataEntity.setRealName(nameEdit.getText().toString().trim());
                realDataEntity.setIdCard(idEdit.getText().toString().trim());
                Intent intent=new Intent();
                // The cast requires RealDataEntity to implement Parcelable, or it throws
                // ClassCastException here.
                intent.putExtra(EXTRA_RESULT_DATA_ENTITY,(Parcelable) realDataEntity);
                // The result code is the custom value 1004 rather than RESULT_OK, so the caller
                // has to compare against 1004 to read the entity.
                this.setResult(1004,intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_data);
        // Null when the caller passed no entity; loadData handles that case by creating one.
        realDataEntity=getIntent().getParcelableExtra(EXTRA_REAL_DATA_ENTITY);
        initTitleViews();
    }
}
