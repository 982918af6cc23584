/*
 * Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer, support-library line not
 * served): a plain player view, since a player is a device here. It keeps the URL and a play state, reports
 * "prepared" once a start is asked for, and draws no video. releaseAllVideos() stops every player alive.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    private static final Set<GSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<GSYVideoPlayer, Boolean>());

    protected String mOriginUrl;
    protected String mTitle;
    protected int mCurrentState = CURRENT_STATE_NORMAL;

    public GSYVideoPlayer(Context context) {
        super(context);
        PLAYERS.add(this);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        PLAYERS.add(this);
    }

    public static void releaseAllVideos() {
        for (GSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
    }

    /**
     * cacheWithPlay is ignored and nothing is loaded from the URL in this stub, where
     * GSYVideoPlayer caches the media while playing when it is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        if (mOriginUrl == null) {
            return;
        }
        mCurrentState = CURRENT_STATE_PREPAREING;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    // A start goes straight to playing here and never reaches completion or error,
                    // unlike GSYVideoPlayer, whose state follows the media.
                    mCurrentState = CURRENT_STATE_PLAYING;
                    onPrepared();
                }
            }
        });
    }

    public void onPrepared() {
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            mCurrentState = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentState = CURRENT_STATE_PLAYING;
        }
    }

    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
    }
}
