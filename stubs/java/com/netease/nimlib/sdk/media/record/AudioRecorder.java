// Stands in for NetEase NIM's AudioRecorder. A microphone is a device: this one records silence.
// startRecord writes an AMR file holding only the format's header in the app's cache and reports
// the start; completeRecord reports the file and the time since the start, or deletes it when
// cancelled; at the time limit it reports that it was reached. Reports come on the main thread.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AudioRecorder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private File file;
    private long startTime;

    private final Runnable maxTimeReached = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxDuration);
        }
    };

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        final File audioFile = new File(context.getCacheDir(), "audio_" + System.currentTimeMillis() + ".amr");
        try (FileOutputStream out = new FileOutputStream(audioFile)) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecordFail();
                }
            });
            return;
        }
        file = audioFile;
        startTime = System.currentTimeMillis();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecordStart(audioFile, recordType);
            }
        });
        main.postDelayed(maxTimeReached, maxDuration * 1000L);
    }

    public void completeRecord(final boolean cancel) {
        main.removeCallbacks(maxTimeReached);
        final File audioFile = file;
        file = null;
        if (audioFile == null) {
            return;
        }
        final long length = System.currentTimeMillis() - startTime;
        if (cancel) {
            audioFile.delete();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cancel) {
                    callback.onRecordCancel();
                } else {
                    callback.onRecordSuccess(audioFile, length, recordType);
                }
            }
        });
    }
}
