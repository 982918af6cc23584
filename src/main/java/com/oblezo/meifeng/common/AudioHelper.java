/*
 * Wraps one SDK audio recorder and one SDK audio player around a stored context. Call initRecorder
 * before startRecording or stopRecording, and initPlayer before startPlaying, because those calls
 * use the fields the init methods set. Calling an init method again replaces the earlier object.
 */
package com.oblezo.meifeng.common;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

public class AudioHelper {

    private Context context;
    private AudioRecorder recorder;
    private AudioPlayer player;

    /**
     * Set true by startRecording and false by stopRecording, in each case before the recorder
     * call, so it reflects the last call made here.
     */
    public boolean recording;

    public AudioHelper(Context context) {
        this.context = context;
    }

    public void initRecorder(IAudioRecordCallback audioRecordCallback) {
        recorder = new AudioRecorder(context, RecordType.AMR, 30, audioRecordCallback);
    }

    public void initPlayer(File audioFile, OnPlayListener onPlayListener) {
        // audioFile must be non-null, since its path is read here and handed to the player.
        player = new AudioPlayer(context, audioFile.getPath(), onPlayListener);
    }

    public void startRecording() {
        recording = true;
        recorder.startRecord();
    }

    public void stopRecording(boolean cancel) {
        recording = false;
        recorder.completeRecord(cancel);
    }

    public void startPlaying() {
        player.start(AudioManager.STREAM_MUSIC);
    }

    OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onInterrupt() {

        }

        @Override
        public void onError(String s) {

        }

        @Override
        public void onPlaying(long l) {

        }
    };
}
