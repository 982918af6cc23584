/*
 * Plays the video whose path arrives in the VIDEO_PATH extra, in a VideoView with standard
 * playback controls. onCreate must store videoPath before initView runs, since initView parses it
 * into a Uri.
 */
package com.oblezo.meifeng.view.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.oblezo.meifeng.R;

public class VideoPlayerActivity extends BaseActivity {
    public String videoPath;

    @Override
    protected void initView() {
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        Uri uri = Uri.parse(videoPath);
        // The MediaController gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        videoView.setVideoURI(uri);
        // start can be called before preparation finishes; the VideoView begins playback once the
        // media is prepared.
        videoView.start();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        initTitleViews();
    }
}
