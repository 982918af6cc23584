/*
 * Lets the user enter text and, depending on intent extras, attach images and videos, then either
 * posts the result to the server or hands it back to the caller. onCreate reads every setting from
 * the launching intent, initView binds the views, and loadData turns the remaining slot counts
 * into a grid whose last cell is an add tile while slots remain. Tapping the tile opens the
 * gallery picker with request code 188. onActivityResult uploads the picks through WsUploadHelper
 * and appends the returned URLs as media items, and the close icon on an item gives its slot back.
 * The three remaining-count fields are shared state that loading, uploading and deleting keep in
 * step.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.Inputadapter;
import com.oblezo.meifeng.common.WsUploadHelper;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.DynamicApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.view.dialog.ActionSheetDialog;
import com.oblezo.meifeng.view.widget.ChineseLengthFilter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InputActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    /**
     * Caller-supplied value, like resultKey below, echoed back unchanged in the result intent so
     * the caller can tell which field this edit belongs to. Both default to -1.
     */
    private int textPosition;
    private int resultKey;
    /**
     * Input type flags for the edit box. loadData adds the multi-line flag unless maxLines is
     * positive.
     */
    private int inputType;
    private String hint;
    private String defaultText;
    /**
     * Character limit. Zero or less means no filter is installed. byteLimit chooses
     * ChineseLengthFilter instead of the plain length filter.
     */
    private int maxLength;
    private boolean byteLimit;

    private EditText contentEdit;

    /**
     * When USE_TYPE equals this value, the done button publishes directly. Any other value returns
     * the text and media to the caller instead.
     */
    private final int defaultMode = 1;
    private int useType;
    private String title;
    private String pageTip;
    private TextView tipView;
    /**
     * A positive value caps the lines and keeps the caller's input type as given. Zero leaves the
     * box multi-line.
     */
    private int maxLines;

    /**
     * Mode flags from the intent. textOnly hides the media grid entirely, and imgOnly and
     * videoOnly choose which add tile is shown. textOnly defaults to true, so a caller must pass
     * false to get any media.
     */
    private boolean textOnly = true;
    private boolean imgOnly = false;
    private boolean videoOnly = false;

    private LinearLayout mediaContainer;
    private RecyclerView mediaRecycler;
    private Inputadapter mediaAdapter;
    /**
     * Entries are typed 1 for an image and 2 for a video, and 3, 4 or 5 for the add tile. When the
     * tile is present it is the last entry.
     */
    private ArrayList<InputEntity> mediaItems;

    /**
     * True when neither single-media mode is set. Only then is remainingTotal counted up and down,
     * and only then does it decide whether the type 3 tile is shown.
     */
    private boolean mixedMedia;

    /**
     * Slots still free. onCreate overwrites these with MAX_IMG_COUNT and MAX_VIDEO_COUNT and sets
     * remainingTotal to their sum, so 9 and 9 give 18. loadData then subtracts the items passed
     * in.
     */
    private int remainingImgCount = 9;
    private int remainingVideoCount = 9;
    private int remainingTotal = 0;

    /**
     * Opens the image gallery for at most six files per pick, even when more slots remain: max 9
     * gives 6, and max 4 gives 4. A zero or negative max only shows a toast. The picked files
     * arrive in onActivityResult under request code 188.
     */
    private void pickImages(int max) {
        if (max <= 0) {
            showToast("图片数量已达上限");
        } else {
            int inputMax = max>=6?6:max;
            PictureSelector.create(InputActivity.this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .maxSelectNum(inputMax)// 最大图片选择数量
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
                    .forResult(188);// 结果回调onActivityResult code
        }
    }

    /**
     * Opens the video gallery with selectionMode 1 and no maxSelectNum, so max only decides
     * whether the picker opens at all. It shares request code 188 with pickImages, and
     * onActivityResult tells the two kinds apart by MIME type.
     */
    private void pickVideos(int max) {
        if (max <= 0) {
            showToast("视频数量已达上限");
        } else {
            PictureSelector.create(InputActivity.this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo())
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
                    .videoMaxSecond(20)
                    .videoMinSecond(3)
                    .forResult(188);// 结果回调onActivityResult code
        }
    }

    /**
     * Posts the text, the comma-joined image and video URLs, and the city and coordinates held in
     * BaseApplication. A response that passes checkResponse sets result code 1002 and closes the
     * screen. Otherwise the loading dialog is dismissed and the screen stays open.
     */
    private void publish() {
        String content = null;
        try {
            // The text is trimmed before encoding, so leading and trailing spaces are never sent.
            content = URLEncoder.encode(contentEdit.getText().toString().trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            showToast("发布失败，内容中存在非法字符");
            return;
        }
        // Each path gets a trailing comma, so two images give "a,b," and no images give an empty
        // string. Add tiles of types 3 to 5 match neither check and are skipped.
        String img = "";
        String video = "";
        for (InputEntity entity : mediaItems) {
            if (entity.getType() == 1) {
                img = img + entity.getPath() + ",";
            } else if (entity.getType() == 2) {
                video = video + entity.getPath() + ",";
            }
        }

        // The request runs on the io scheduler and its callbacks on the main thread, so the toast,
        // setResult and finish calls below run on the UI thread.
        RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                .addDynamic(content, BaseApplication.locationCity, img, video, BaseApplication.latitude, BaseApplication.longitude)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showLoading("发布中");
                    }

                    @Override
                    public void onNext(BaseModule value) {
                        if (checkResponse(value)) {
                            showToast("发布成功");
                            // 1002 tells the caller the post was published. It differs from the
                            // 1001 used when the text is returned without publishing.
                            setResult(1002);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading("发布完成");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        showLoading("发布完成");
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void initView() {
        // A null or empty INPUT_TITLE falls back to a default title.
        if (TextUtils.isEmpty(title)) {
            setDefaultTitle("输入内容");
        } else {
            setDefaultTitle(title);
        }
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        // The right-hand title text serves as the done button handled in onClick.
        rightSubText.setVisibility(View.VISIBLE);
        rightSubText.setText("完成");
        contentEdit = (EditText) findViewById(R.id.edit_content);
        mediaContainer = (LinearLayout) findViewById(R.id.ll_add_img_list);
        mediaRecycler = (RecyclerView) findViewById(R.id.rv_media_list);
        tipView = (TextView) findViewById(R.id.tv_tip);
        // Without PAGE_TIP the tip view keeps the text from its layout.
        if (!TextUtils.isEmpty(pageTip)) {
            tipView.setText(pageTip);
        }
    }

    @Override
    protected void bindListeners() {

        rightSubText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // Counts the items passed in through MEDIA_LIST against the limits and clamps the per-type
        // counts at zero. Example: in mixed mode with limits of 9 and 9, two images passed in
        // leave 7 image slots and 16 in total.
        for (InputEntity entity : mediaItems) {
            if (entity.getType() == 1) {
                remainingImgCount--;
                if (mixedMedia) {
                    remainingTotal--;
                }
                if (remainingImgCount < 0) {
                    remainingImgCount = 0;
                }
            } else if (entity.getType() == 2) {
                remainingVideoCount--;
                if (mixedMedia) {
                    remainingTotal--;
                }
                if (remainingVideoCount < 0) {
                    remainingVideoCount = 0;
                }
            }
        }
        if (textOnly) {
            mediaContainer.setVisibility(View.GONE);
        } else {
            // The trailing add tile is type 4 in image-only mode, type 5 in video-only mode and
            // type 3 otherwise. It is added only while slots remain.
            if (imgOnly) {
                if (remainingImgCount > 0) {
                    mediaItems.add(new InputEntity(4));
                }
            } else if (videoOnly) {
                if (remainingVideoCount > 0) {
                    mediaItems.add(new InputEntity(5));
                }
            } else if (remainingTotal > 0) {
                mediaItems.add(new InputEntity(3));
            }
            // The grid has four columns, and both the item and child click listeners point back to
            // this activity.
            mediaAdapter = new Inputadapter(R.layout.item_input_media, mediaItems);
            mediaAdapter.setCloseable(true);
            mediaRecycler.setLayoutManager(new GridLayoutManager(this, 4));
            mediaAdapter.setOnItemClickListener(this);
            mediaAdapter.setOnItemChildClickListener(this);
            mediaRecycler.setAdapter(mediaAdapter);
        }
        if (!TextUtils.isEmpty(defaultText)) {
            contentEdit.setText(defaultText);
        }
        if (!TextUtils.isEmpty(hint)) {
            contentEdit.setHint(hint);
        }
        // setFilters replaces any filters from the layout. With byteLimit, ChineseLengthFilter
        // applies maxLength in its own way instead of as a plain character count.
        if (maxLength > 0) {
            if (byteLimit) {
                InputFilter[] arrayOfInputFilter = new InputFilter[]{new ChineseLengthFilter(maxLength)};
                contentEdit.setFilters(arrayOfInputFilter);
            } else {
                InputFilter[] arrayOfInputFilter = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
                contentEdit.setFilters(arrayOfInputFilter);
            }
        }
        // With a line cap, the caller's input type is used as given. Without one, the multi-line
        // flag is OR'd in so the text can wrap freely.
        if (maxLines > 0) {
            contentEdit.setMaxLines(maxLines);
            contentEdit.setInputType(inputType);
        } else {
            contentEdit.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored, and only request code 188, which both pickers use, is
        // handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if (mediaItems != null) {
                        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                        List<String> imgToBeUploadList = new ArrayList<>();
                        List<String> videoUploadList = new ArrayList<>();
                        // Images use the compressed path and videos use the original path. Entries
                        // whose MIME type contains neither "image" nor "video" are dropped.
                        for (LocalMedia media : result) {
                            if (media.getPictureType().contains("image")) {
                                imgToBeUploadList.add(media.getCompressPath());
                            } else if (media.getPictureType().contains("video")) {
                                videoUploadList.add(media.getPath());
                            }
                        }

                        // When the pick holds any image, only the images are uploaded. Videos are
                        // uploaded only when no image was picked. The last constructor argument is
                        // 1 for this image upload and 2 for the video upload below.
                        if (imgToBeUploadList.size() > 0) {
                            WsUploadHelper uploadHelper = new WsUploadHelper(InputActivity.this, new WsUploadHelper.UploadCallback() {
                                @Override
                                public void onFinished() {
                                    // Shows the upload dialog at 100. Only onUploaded or onError
                                    // dismisses it.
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
                                public void onUploaded(ArrayList<FileUploadCompEntity> responseList) {
                                    dismissUploadDialog();
                                    // Drops the last entry, where the add tile sits when one is
                                    // shown, so the new items can be appended before a fresh tile.
                                    // Each uploaded URL uses one image slot, and in mixed mode one
                                    // total slot as well.
                                    mediaAdapter.getData().remove(mediaAdapter.getData().size() - 1);
                                    for (FileUploadCompEntity fileUploadEntity : responseList) {
                                        System.out.println("WSUploadHelper :img" + fileUploadEntity.getUrl());
                                        InputEntity entity = new InputEntity();
                                        entity = new InputEntity(1);
                                        entity.setPath(fileUploadEntity.getUrl());
                                        remainingImgCount--;
                                        if (mixedMedia) {
                                            remainingTotal--;
                                        }
                                        mediaAdapter.getData().add(entity);
                                    }
                                    // Adds the tile back by the same rules as loadData: type 4 for
                                    // image-only, type 5 for video-only, and otherwise type 3
                                    // while total slots remain.
                                    if (imgOnly) {
                                        if (remainingImgCount > 0) {
                                            mediaAdapter.getData().add(new InputEntity(4));
                                        }
                                    } else if (videoOnly) {
                                        if (remainingVideoCount > 0) {
                                            mediaAdapter.getData().add(new InputEntity(5));
                                        }
                                    } else if (remainingTotal > 0) {
                                        mediaAdapter.getData().add(new InputEntity(3));
                                    }
                                    mediaAdapter.notifyDataSetChanged();
                                }
                            }, 1);
                            uploadHelper.requestTokenAndUpload(imgToBeUploadList);
                        } else if (videoUploadList.size() > 0) {
                            WsUploadHelper uploadHelper = new WsUploadHelper(InputActivity.this, new WsUploadHelper.UploadCallback() {
                                @Override
                                public void onFinished() {
                                    showUploadProgress("上传中...", 100);
                                }

                                @Override
                                public void onProgress(int progress) {
                                    System.out.println("WSUploadHelper :video onProgress  " + progress);
                                    setUploadProgress(progress);
                                }

                                @Override
                                public void onError(String err) {
                                    System.out.println("WSUploadHelper :video err  " + err);
                                    dismissUploadDialog();
                                }

                                @Override
                                public void onUploaded(ArrayList<FileUploadCompEntity> responseList) {
                                    dismissUploadDialog();
                                    // Same tile handling as the image branch, except that each URL
                                    // becomes a type 2 item and uses a video slot.
                                    mediaAdapter.getData().remove(mediaAdapter.getData().size() - 1);
                                    for (FileUploadCompEntity fileUploadEntity : responseList) {
                                        System.out.println("WSUploadHelper : video " + fileUploadEntity.getUrl());
                                        InputEntity entity;
                                        entity = new InputEntity(2);
                                        entity.setPath(fileUploadEntity.getUrl());
                                        remainingVideoCount--;
                                        if (mixedMedia) {
                                            remainingTotal--;
                                        }
                                        mediaAdapter.getData().add(entity);
                                    }

                                    if (imgOnly) {
                                        if (remainingImgCount > 0) {
                                            mediaAdapter.getData().add(new InputEntity(4));
                                        }
                                    } else if (videoOnly) {
                                        if (remainingVideoCount > 0) {
                                            mediaAdapter.getData().add(new InputEntity(5));
                                        }
                                    } else if (remainingTotal > 0) {
                                        mediaAdapter.getData().add(new InputEntity(3));
                                    }
                                    mediaAdapter.notifyDataSetChanged();
                                }
                            }, 2);
                            uploadHelper.requestTokenAndUpload(videoUploadList);
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_sub:
                // A useType of 1 publishes. Any other value returns the edit to the caller.
                if (useType == defaultMode) {
                    publish();
                } else {
                    // Result code 1001 carries the echoed position and key, the raw text (neither
                    // trimmed nor encoded) and the media list.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("TEXT_POSITION", textPosition);
                    returnIntent.putExtra("RESULT_KEY", resultKey);
                    returnIntent.putExtra("RESULT_EDITTEXT", contentEdit.getText().toString());
                    // A trailing entry of a type other than 1 or 2 is the add tile. It is removed
                    // before the list is returned, so the caller sees only real media. An empty
                    // list is left out of the intent.
                    if (mediaItems != null && mediaItems.size() > 0) {
                        if (!(mediaItems.get(mediaItems.size() - 1).getType() == 1
                                || mediaItems.get(mediaItems.size() - 1).getType() == 2)) {
                            mediaItems.remove(mediaItems.size() - 1);
                        }
                        returnIntent.putParcelableArrayListExtra("RESULT_MEDIA_LIST", mediaItems);
                    }
                    setResult(1001, returnIntent);
                    finish();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        // Every setting comes from the launch intent, and a missing extra falls back to the
        // default given here. For example, no MAX_LENGTH means no length filter.
        textPosition = getIntent().getIntExtra("TEXT_POSITION", -1);
        resultKey = getIntent().getIntExtra("RESULT_KEY", -1);
        hint = getIntent().getStringExtra("EDIT_HINT");
        defaultText = getIntent().getStringExtra("EDIT_DEFAULT");
        maxLength = getIntent().getIntExtra("MAX_LENGTH", 0);
        byteLimit = getIntent().getBooleanExtra("CASE_CE", false);
        inputType = getIntent().getIntExtra("TEXT_INPUT_TYPE", InputType.TYPE_CLASS_TEXT);
        // A missing list becomes an empty one, so later loops and add calls never see null.
        mediaItems = getIntent().getParcelableArrayListExtra("MEDIA_LIST");
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        }
        textOnly = getIntent().getBooleanExtra("TEXT_ONLY", true);
        imgOnly = getIntent().getBooleanExtra("MEDIA_ONLY_IMG", false);
        videoOnly = getIntent().getBooleanExtra("MEDIA_ONLY_VIDEO", false);
        // When both single-media flags are false, the screen is in mixed mode, where the type 3
        // tile offers both photo and video.
        if (!imgOnly && !videoOnly) {
            mixedMedia = true;
        }
        remainingImgCount = getIntent().getIntExtra("MAX_IMG_COUNT", 9);
        remainingVideoCount = getIntent().getIntExtra("MAX_VIDEO_COUNT", 9);
        remainingTotal = remainingImgCount + remainingVideoCount;
        useType = getIntent().getIntExtra("USE_TYPE", 0);
        title = getIntent().getStringExtra("INPUT_TITLE");
        pageTip = getIntent().getStringExtra("PAGE_TIP");
        maxLines = getIntent().getIntExtra("MAX_LINES", 0);
        initTitleViews();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Inputadapter adapter1 = (Inputadapter) adapter;
        InputEntity item = adapter1.getData().get(position);
        InputEntity lastItem = adapter1.getData().get(adapter.getData().size() - 1);
        switch (view.getId()) {
            case R.id.iv_close:
                if (item.getType() == 2) {
                    if (mixedMedia) {
                        remainingTotal += 1;
                    }
                    remainingVideoCount += 1;
                } else if (item.getType() == 1) {
                    if (mixedMedia) {
                        remainingTotal += 1;
                    }
                    remainingImgCount += 1;
                }
                adapter.remove(position);

                break;
        }
        if (lastItem.getType()==1 || lastItem.getType()==2){
            if (imgOnly){
                adapter1.addData(new InputEntity(4));
            }else if (videoOnly){
                adapter1.addData(new InputEntity(5));
            }else {
                adapter1.addData(new InputEntity(3));
            }
        }
    }

    /**
     * Type 3 offers both photo and video. Type 4 offers photo only. Type 5 picks videos at once.
     * Types 1 and 2 open the browser on the tapped item.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<InputEntity> data = adapter.getData();
        switch (data.get(position).getType()) {
            case 3:
                // Back presses and outside taps don't dismiss the sheet. Each choice calls the
                // picker with the current slot count, and the picker itself turns away a count of
                // zero.
                new ActionSheetDialog(this).buildDialog().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("照片", ActionSheetDialog.SheetItemColor.Default,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickImages(remainingImgCount);
                            }
                        }).addSheetItem("视频", ActionSheetDialog.SheetItemColor.Default,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickVideos(remainingVideoCount);
                            }
                        }).show();
                break;
            case 4:
                new ActionSheetDialog(this).buildDialog().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("照片", ActionSheetDialog.SheetItemColor.Default,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickImages(remainingImgCount);
                            }
                        }).show();
                break;
            case 5:
                pickVideos(remainingVideoCount);
                break;
            case 1:
            case 2:
                // The browser gets every entry, the add tile included, together with the tapped
                // position unchanged, so the position indexes the same list. Entries other than
                // types 1 and 2 keep the QuanMediaEntity default type.
                ArrayList<QuanMediaEntity> mediaEntities = new ArrayList<>();
                for (InputEntity entity : data) {

                    QuanMediaEntity entity1 = new QuanMediaEntity();
                    if (entity.getType() == 1) {
                        entity1.setType(1);
                    } else if (entity.getType() == 2) {
                        entity1.setType(2);
                    }
                    entity1.setUrl(entity.getPath());
                    mediaEntities.add(entity1);

                }
                Intent intent = new Intent(this, MediaBrowseActivity.class);
                intent.putExtra("MEDIA_CHECKED_POSITION", position);
                intent.putParcelableArrayListExtra("MEDIA_LIST", mediaEntities);
                startActivity(intent);
                break;
        }
    }
}
