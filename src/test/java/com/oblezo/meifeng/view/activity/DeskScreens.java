/*
 * Shared helpers for the screen tests of this package: polling waits on a view's texts or the
 * latest toast, a look-up of a list row by its text, a gallery picture for picker tests, and the
 * synchronous preload fetch the start screen would otherwise do. All waiting goes through
 * Screens.waitUntil, so the helpers poll rather than assume that async work is already done.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.concurrent.Callable;

/** Waits and look-ups the guide desk's screen tests share. */
final class DeskScreens {

    private DeskScreens() {
    }

    /**
     * Polls until any text under the view, in any nested child, equals the given text.
     */
    static void waitForText(final View view, final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(view).contains(text);
            }
        });
    }

    /**
     * Compares only the newest toast, so an earlier matching toast followed by another does not
     * count.
     */
    static void waitForToast(final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The shown row of the list that holds this text, or null. */
    static View row(RecyclerView list, String text) {
        // Only children currently laid out are searched, so a row scrolled off screen returns null
        // even if the data holds it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A picture in the gallery, the newest, for the picker to hand out. */
    static void putPicture() throws IOException {
        // The directory may not exist in a fresh test environment, so it is created first; mkdirs'
        // result is not checked.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Always the same file name, so a second call overwrites the earlier picture rather than
        // adding one.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "picked.png"))) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
    }

    /** The preload data, as the start screen keeps it. */
    static void preload() {
        // Blocks until the first response, so the static is set before the calling test opens any
        // screen.
        BaseApplication.preloadInfo = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
    }
}
