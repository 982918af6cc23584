/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectionModel, served only on JitPack). The
 * gallery is a device here: forResult(code) hands the calling activity, through onActivityResult, the newest
 * picture and/or video files found in the Pictures / Movies folders of external storage, as many as the
 * selection allows (1 in SINGLE mode, maxSelectNum in MULTIPLE mode); none found gives RESULT_CANCELED.
 * The look-and-feel switches (preview, camera, crop, compress, ...) are taken and change nothing.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PictureSelectionModel {
    private final Activity activity;
    private final int chooseMode;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int chooseMode) {
        this.activity = activity;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enablePreviewVideo) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        return this;
    }

    public void forResult(final int requestCode) {
        List<LocalMedia> found = new ArrayList<>();
        if (chooseMode != PictureConfig.TYPE_VIDEO) {
            collect(Environment.DIRECTORY_PICTURES, "image", found);
        }
        if (chooseMode != PictureConfig.TYPE_IMAGE) {
            collect(Environment.DIRECTORY_MOVIES, "video", found);
        }
        // Pictures are collected before videos, so with TYPE_ALL, 12 pictures, 2 videos and
        // maxSelectNum 9, the result is the 9 newest pictures and no video, where the real
        // selector lets the user pick any mix.
        int max = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        final ArrayList<LocalMedia> picked = new ArrayList<>(found.subList(0, Math.min(max, found.size())));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (picked.isEmpty()) {
                    deliver(requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked);
                    deliver(requestCode, Activity.RESULT_OK, data);
                }
            }
        });
    }

    /**
     * Newest first, only files whose extension is of the wanted kind ("image" or "video").
     */
    private static void collect(String folder, String kind, List<LocalMedia> out) {
        // Only files lying directly in the public Pictures or Movies folder count, since
        // subfolders fail the isFile test below, whereas the real selector lists media from the
        // device's media store.
        File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        for (File file : list) {
            String type = mimeTypeOf(file.getName());
            if (file.isFile() && type != null && type.startsWith(kind)) {
                out.add(new LocalMedia(file.getAbsolutePath(), type));
            }
        }
    }

    private static String mimeTypeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return "image/" + ext;
            case "mp4":
            case "3gp":
            case "webm":
                return "video/" + (ext.equals("3gp") ? "3gpp" : ext);
            case "mkv":
                return "video/x-matroska";
            default:
                return null;
        }
    }

    /**
     * The result reaches the activity by calling its protected onActivityResult through
     * reflection, not through the framework as when the real selector's own activity finishes; an
     * exception the activity throws there comes out of the posted Runnable, RuntimeExceptions
     * unchanged and others wrapped in IllegalStateException.
     */
    private void deliver(int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
