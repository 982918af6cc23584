/*
 * Shows a video's screenshot and address, both passed in by the launching intent. onCreate binds
 * the image and text views first, because loadVideoInfo writes into them right after it reads the
 * video_uri and video_screenshot extras.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblezo.meifeng.R;

public class VideoCompActivity extends AppCompatActivity{
    private ImageView screenshotView;
    private TextView hintView;
    private String screenshotPath;
    private String videoUri;


    private void loadVideoInfo() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        screenshotPath = intent.getStringExtra("video_screenshot");
        // decodeFile returns null when the path can't be decoded, and setImageBitmap(null) then
        // leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath);
        screenshotView.setImageBitmap(bitmap);
        // The address is set as hint text, so it only shows while the TextView holds no text.
        hintView.setHint("您视频地址为:"+videoUri);
    }

    private void bindViews() {
        screenshotView = (ImageView) findViewById(R.id.iv);
        hintView = (TextView) findViewById(R.id.tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comp);
        bindViews();
        loadVideoInfo();
    }
}
