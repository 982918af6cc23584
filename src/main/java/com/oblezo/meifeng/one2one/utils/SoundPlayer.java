/*
 * Plays short sound clips through a SoundPool. load maps a caller-chosen key to a pool sample id,
 * and play starts that sample at the current volume of the chosen stream and records the stream
 * id. stopAll stops every recorded stream, and release also frees the pool and forgets the keys.
 */
package com.oblezo.meifeng.one2one.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放简单音频
 */

@SuppressLint("UseSparseArrays")
public class SoundPlayer {

    private Context context;
    private int streamType = AudioManager.STREAM_MUSIC;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    private List<Integer> streamIds = new ArrayList<>();

    /**
     * 构建播放器
     * @param context 上下文
     * @param streamType 类型
     */
    public SoundPlayer(Context context, int streamType) {
        this.context = context;
        this.streamType = streamType;
        // At most 5 streams play at once, and the last argument is the sample-rate-converter
        // quality, where 0 is the default.
        soundPool = new SoundPool(5, streamType, 0);
        soundIds = new HashMap<>();
    }

    public void stopAll() {
        if (soundPool != null) {
            // Only streams started through play are tracked; clearing the list afterwards keeps
            // the same ids from being stopped twice.
            for (int playId : streamIds) {
                soundPool.stop(playId);
            }
            streamIds.clear();
        }
    }

    public void load(int key, int musicRes) {
        // Loading is asynchronous, so the sample id is stored at once, before the sound is ready
        // to play; 1 is the load priority.
        soundIds.put(key, soundPool.load(context, musicRes, 1));
    }

    public void release() {
        if (soundPool != null) {
            stopAll();
            soundPool.release();
            soundIds.clear();
        }
    }

    /**
     * load must already have been called for soundKey, otherwise soundIds.get returns null and
     * unboxing it throws NullPointerException.
     */
    public void play(final int soundKey, final int loop) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = am.getStreamMaxVolume(streamType);
        float curVolume = am.getStreamVolume(streamType);
        // Both channels scale by the stream's current volume; for example, volume 6 out of a
        // maximum of 15 gives 0.4.
        final float volumeRatio = curVolume / maxVolume;
        // If the sample is not loaded yet, playback waits for the load-complete callback, and each
        // such call replaces the listener set before it. loop follows SoundPool: 0 plays once and -1 loops forever.
        int streamId = soundPool.play(soundIds.get(soundKey), volumeRatio, volumeRatio, 1, loop, 1);
        // SoundPool.play returns 0 when it could not start a stream, which this code treats as the
        // sample not being loaded yet.
        if (streamId != 0) {
            streamIds.add(streamId);
            return;
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                int id = soundPool.play(soundIds.get(soundKey), volumeRatio, volumeRatio, 1, loop, 1);
                if (id != 0) {
                    streamIds.add(id);
                }
            }
        });
    }
}
