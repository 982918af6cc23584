/*
 * Stand-in for GSYVideoPlayer 6.x (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer): the standard player
 * view; here the plain player of GSYVideoPlayer without controls.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
