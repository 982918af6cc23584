/*
 * Wraps the GSY standard player for playback without a control bar and adds a single prepared
 * callback. startPlay sets the source and starts playback in one call, and resetPlayer releases
 * it. When the player reports that it is prepared, the base handling runs first. Then the
 * registered listener, if there is one, receives the inherited mOriginUrl and mTitle fields plus
 * this player.
 */
package com.oblezo.meifeng.one2one.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 无控制栏的视频播放控件
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    private OnPreparedListener onPreparedListener;

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, boolean cacheWithPlay) {
        return setUp(url, cacheWithPlay, "");
    }

    /**
     * 设置地址并开始播放
     */
    public void startPlay(String url, boolean cacheWithPlay) {
        // setUp must run before startPlayLogic so that playback starts on the new URL.
        setUp(url, cacheWithPlay);
        startPlayLogic();
    }

    /**
     * 停止并释放当前播放
     */
    public void resetPlayer() {
        release();
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /**
     * 播放准备完成回调
     */
    public interface OnPreparedListener {
        void onPrepared(String url, Object... objects);
    }
}
