/*
 * Compresses images or one video, then uploads the results one by one with the WCS file uploader,
 * reporting through UploadCallback on the UI thread. requestTokenAndUpload is the entry point: it
 * resets the result list and queue and fetches an upload token for uploadType. compressAndUpload
 * then fills uploadQueue, using Luban for type 1 images and LocalMediaCompress for the first path
 * when the type is 2. uploadFile(0) walks the queue: each success appends URL and hash to
 * uploadedFiles and calls uploadFile(index + 1), until index equals the queue size and onUploaded
 * receives the list. Byte progress accumulates in uploadQueue across files.
 */
package com.oblezo.meifeng.common;

import android.text.TextUtils;

import com.chinanetcenter.wcs.android.ClientConfig;
import com.google.gson.Gson;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.oblezo.meifeng.entity.FileUploadCompEntity;
import com.oblezo.meifeng.entity.UploadQueueEntity;
import com.oblezo.meifeng.entity.WsCompInfoEntity;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.ChinanetAuthApi;
import com.oblezo.meifeng.network.module.PluginChinanetCenterModule;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WsUploadHelper {
    /**
     * Used for UI-thread posting, Luban's context, dialogs and disposable tracking.
     */
    private BaseActivity activity;
    private UploadCallback callback;
    /**
     * The constructors create one, but requestTokenAndUpload replaces it on each run.
     */
    private UploadQueueEntity uploadQueue;
    /**
     * Set from the token response; uploadFile reports an error while it is empty.
     */
    private String uploadToken;
    /**
     * Type 1 compresses images and type 2 compresses a video; any other value fetches a token but
     * compresses and uploads nothing.
     */
    private int uploadType;
    /**
     * Stays null until requestTokenAndUpload creates it, and holds one entry per successful upload
     * in queue order.
     */
    private ArrayList<FileUploadCompEntity> uploadedFiles;

    private boolean showProgress = true;

    /**
     * Sets the uploader's upload URL and a client config allowing up to 10 concurrent requests;
     * these are static settings, so every instance shares them.
     */
    public WsUploadHelper(BaseActivity activity, UploadCallback callback, int uploadType) {
        this.activity = activity;
        this.uploadType = uploadType;
        this.callback = callback;
        uploadQueue = new UploadQueueEntity();
        com.chinanetcenter.wcs.android.api.FileUploader.setUploadUrl("https://upload.example");
        ClientConfig config = new ClientConfig();
        config.setMaxConcurrentRequest(10);
        com.chinanetcenter.wcs.android.api.FileUploader.setClientConfig(config);
    }

    /**
     * @param showProgress 是否显示视频处理时的阻塞进度框
     */
    public WsUploadHelper(BaseActivity activity, UploadCallback callback
            , int uploadType, boolean showProgress) {
        this.activity = activity;
        this.uploadType = uploadType;
        this.callback = callback;
        this.showProgress = showProgress;
        uploadQueue = new UploadQueueEntity();
        com.chinanetcenter.wcs.android.api.FileUploader.setUploadUrl("https://upload.example");
        ClientConfig config = new ClientConfig();
        config.setMaxConcurrentRequest(10);
        com.chinanetcenter.wcs.android.api.FileUploader.setClientConfig(config);
    }

    /**
     * Requires a non-empty queue and a token. Example with 2 files: uploadFile(0) uploads file 0,
     * its success calls uploadFile(1), and that success calls uploadFile(2), which hits the size
     * check and reports the list.
     */
    private void uploadFile(final int index) {
        if (uploadQueue != null && uploadQueue.getUploadFiles() != null
                && uploadQueue.getUploadFiles().size() > 0 && !TextUtils.isEmpty(uploadToken)) {
            // Reaching index == size means every earlier file succeeded, so the collected list is
            // complete.
            if (uploadQueue.getUploadFiles().size() == index) {
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Exceptions thrown by the callback are swallowed so they
                                    // cannot break the upload flow.
                                    callback.onUploaded(uploadedFiles);
                                } catch (Exception e) {

                                }
                            }
                        }
                );
            } else {
                System.out.println("WSUploadHelper flag  "+(index));
                // The queue's items are cast to File, so uploadQueue must hold File objects.
                com.chinanetcenter.wcs.android.api.FileUploader.upload(activity, uploadToken, (File) uploadQueue.getUploadFiles().get(index), null,
                        new com.chinanetcenter.wcs.android.listener.FileUploaderListener() {
                            @Override
                            public void onSuccess(int statusCode, final org.json.JSONObject response) {
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                File file = (File) uploadQueue.getUploadFiles().get(index);
                                                // Adds the finished file's full length to the
                                                // completed total that getProgress combines with the
                                                // current file's bytes.
                                                uploadQueue.addCompCurrentSize(file.length());
                                                System.out.println("WSUploadHelper  onSuccess");
                                                System.out.println("WSUploadHelper onComplete:"+response.toString());
                                                // The uploader's JSON reply is mapped with Gson to
                                                // read the stored file's URL and hash.
                                                WsCompInfoEntity info = new Gson().fromJson(response.toString(), WsCompInfoEntity.class);
                                                uploadedFiles.add(new FileUploadCompEntity(info.getUrl(), info.getHash()));
                                                // The next upload starts only after this success, so
                                                // files go up one at a time despite the concurrency
                                                // setting.
                                                uploadFile(index + 1);
                                            }
                                        }
                                );
                            }

                            @Override public void onFailure(com.chinanetcenter.wcs.android.entity.OperationMessage error) {
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // No retry happens, and the remaining files are not
                                                    // uploaded, because the chain to the next index
                                                    // stops here.
                                                    callback.onError("上传失败");
                                                } catch (Exception e) {

                                                }
                                            }
                                        }
                                );
                            }

                            @Override public void onProgress(com.chinanetcenter.wcs.android.internal.UploadFileRequest request, final long current, final long total) {
                                super.onProgress(request, current, total);
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Records the bytes sent of the current file;
                                                    // getProgress turns this and the completed total
                                                    // into a single value.
                                                    uploadQueue.setCurrentSize(current);
                                                    callback.onProgress(uploadQueue.getProgress());
                                                } catch (Exception e) {

                                                }
                                            }
                                        }
                                );
                            }
                        });
            }
        } else {
            // Reached when the queue is empty or no token is set, for example when compressVideo
            // is called directly without requestTokenAndUpload.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onError("数据集合异常！");
                            } catch (Exception e) {

                            }
                        }
                    }
            );
        }
    }

    /**
     * Dispatches on uploadType; compressed outputs go into uploadQueue and start the upload chain.
     */
    private void compressAndUpload(final List<String> paths) {
        if (uploadType == 1) {
            //如果是图片使用这个
            top.zibin.luban.Luban.with(activity).load(paths).ignoreBy(100).setTargetDir(AppStorage.getTempDir())
                    .setCompressListener(
                            new top.zibin.luban.OnCompressListener() {
                                @Override public void onStart() {
                                    System.out.println("WSUploadHelper 开始压缩");
                                }

                                // Fires once per image, and uploading starts only when the queue
                                // count reaches paths.size(). With 3 paths, the third result
                                // triggers uploadFile(0), and onFinished follows at once, before
                                // any upload completes.
                                @Override public void onSuccess(File file) {
                                    uploadQueue.addPath(file.getAbsolutePath());
                                    if (uploadQueue.getUploadFiles().size() >= paths.size()) {
                                        uploadFile(0);
                                        if (callback != null)
                                            callback.onFinished();
                                    }
                                }

                                @Override public void onError(Throwable e) {
                                    // Unlike the other branches, this calls callback without a
                                    // null check.
                                    callback.onError("图片压缩失败");
                                }
                            }
                    ).launch();
        } else if (uploadType == 2) {
            // Only the first path is used; extra paths are ignored for video.
            compressVideo(paths.get(0));
        }
    }

    public void compressVideo(String path) {
        final LocalMediaConfig.Buidler builder = new LocalMediaConfig.Buidler();
        System.out.println("WSUploadHelper path_goRecord "+path);
        final LocalMediaConfig config;
        // Compresses with H.264 in auto VBR mode at 15 fps and scale 1.0, with the thumbnail taken
        // at time 1.
        config = builder.setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode())
                .setFramerate(15)
                .setScale(1.0f)
                .build();
        // startCompress blocks, so it runs on a new thread while dialog and queue work is posted
        // back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (showProgress){
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            activity.showBlockingLoading("视频处理中,需要几秒或几分钟时间");
                        }
                    });
                }

                com.mabeijianxi.smallvideorecord2.LocalMediaCompress onlyCompressOverBean = new com.mabeijianxi.smallvideorecord2.LocalMediaCompress(config);
                // Returns only when compression has finished, and its result supplies the path
                // that is queued.
                final com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean result = onlyCompressOverBean.startCompress();
                activity.runOnUiThread(
                        new Runnable() {
                            @Override public void run() {
                                // Any exception while queuing or starting the upload, such as a
                                // bad result, is reported as a video compression failure.
                                try {
                                    if (showProgress){
                                        activity.dismissLoadingDialog();
                                    }
                                    uploadQueue.addPath(result.getVideoPath());
                                    uploadFile(0);
                                    if (callback != null)
                                        callback.onFinished();
                                } catch (Exception e) {
                                    if (callback != null)
                                        callback.onError("视频压缩失败");
                                }
                            }
                        }
                );
            }
        }).start();
    }

    /**
     * Resets the result list and queue on each call, so a new run discards the previous run's
     * state.
     */
    public void requestTokenAndUpload(final List<String> paths) {
        uploadedFiles = new ArrayList<>();
        uploadQueue = new UploadQueueEntity();
        RetrofitProvider.defaultRetrofit
                .create(ChinanetAuthApi.class)
                .authorizeChinanet(uploadType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // Registers the request with the activity so it can be disposed along with
                        // it.
                        activity.addDisposable(disposable);
                    }

                    @Override public void onNext(Object o) {
                        handleTokenModule((PluginChinanetCenterModule) o);
                    }

                    @Override public void onError(Throwable e) {
                        // A token failure ends the run here, and nothing is compressed.
                        callback.onError("获取上传凭证失败!");
                    }

                    @Override public void onComplete() {
                    }

                    private void handleTokenModule(final PluginChinanetCenterModule result) {
                        // The token is stored before compression so that uploadFile's check passes
                        // once the queue is filled.
                        uploadToken = result.getData().getWcs_token();
                        compressAndUpload(paths);
                    }
                });
    }

    /**
     * onProgress, onUploaded and upload onError calls are posted to the UI thread; onFinished
     * fires when the upload chain starts, not when it ends.
     */
    public interface UploadCallback {
        void onProgress(int progress);

        void onUploaded(final ArrayList<FileUploadCompEntity> uploadedFiles);

        void onError(String s);

        void onFinished();
    }
}
