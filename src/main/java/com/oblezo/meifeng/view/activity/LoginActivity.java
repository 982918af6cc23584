/*
 * Shows the sign-in screen with a muted, looping background video and actions for WeChat, QQ,
 * Weibo and phone sign-in. onCreate creates and initializes the three social helpers, and the
 * click handler starts a login through the chosen one. Results come back through onActivityResult
 * for Weibo and QQ, or as an EventBus event carrying the WeChat code. EventBus registration
 * happens in onStart and is undone in onDestroy.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.WeiboLoginHelper;
import com.oblezo.meifeng.entity.busevent.WxLoginBusEntity;
import com.oblezo.meifeng.login.QqHelper;
import com.oblezo.meifeng.login.WeChatHelper;
import com.oblezo.meifeng.view.widget.FullScreenVideoView;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private WeChatHelper wxLoginHelper;
    private WeiboLoginHelper wbLoginHelper;
    private QqHelper qqLoginHelper;

    private FullScreenVideoView videoView;
    private ImageView wxLoginButton;
    private ImageView qqLoginButton;
    private ImageView wbLoginButton;

    private TextView agreementText;

    private LinearLayout wechatAction;
    private LinearLayout qqAction;
    private LinearLayout wbAction;
    private LinearLayout phoneAction;


    @Override
    protected void initView() {
        wxLoginButton = (ImageView) findViewById(R.id.wx_login);
        qqLoginButton = (ImageView) findViewById(R.id.qq_login);
        wbLoginButton = (ImageView) findViewById(R.id.wb_login);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        videoView = (FullScreenVideoView) findViewById(R.id.videoview);
        wechatAction = (LinearLayout) findViewById(R.id.action_wechat);
        qqAction = (LinearLayout) findViewById(R.id.action_qq);
        wbAction = (LinearLayout) findViewById(R.id.action_wb);
        phoneAction = (LinearLayout)findViewById(R.id.action_phone);

    }


    @Override
    protected void bindListeners() {
        agreementText.setOnClickListener(this);
        qqAction.setOnClickListener(this);
        wechatAction.setOnClickListener(this);
        wbAction.setOnClickListener(this);
        phoneAction.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        playBackgroundVideo();
    }

    /**
     * Time of the last back press. The first press, and any press more than 2000 ms after the
     * previous one, only shows a hint.
     */
    private long lastBackTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//监控/拦截/屏蔽返回键

            if ((System.currentTimeMillis() - lastBackTime) > 2000) {//大于2s不算误操作
                showToast("再按一次退出程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                // A second press within 2000 ms finishes every activity registered with
                // BaseApplication, then this one, and then ends the process. Any exception from
                // the cleanup is ignored so that the exit still happens.
                try {
                    BaseApplication application = (BaseApplication) getApplicationContext();
                    BaseApplication.destroyActivities();
                } catch (Exception e) {
                }
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void playBackgroundVideo() {

        // The video is a raw resource, addressed by package name and resource id.
        final Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_bg);
        videoView.setClickable(false);
        // Playback restarts on completion, and onPrepared also sets looping. Volume 0 keeps the
        // video silent.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                videoView.setVideoURI(uri);
                videoView.start();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
                player.setLooping(true);
                player.setVolume(0, 0);
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Weibo helper. The two QQ request codes also go to the Tencent
        // SDK along with the QQ helper's listener.
        wbLoginHelper.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginHelper.getListener());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                openUrl("http://app.example/compact");
                break;
            case R.id.action_wechat:wxLoginHelper.login();break;
            case R.id.action_wb:wbLoginHelper.login();break;
            case R.id.action_qq:qqLoginHelper.login();break;
            case R.id.action_phone:startActivity(new Intent(LoginActivity.this, PhoneloginActivity.class));break;
            default:
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        wxLoginHelper = new WeChatHelper();
        wxLoginHelper.init(this);
        wbLoginHelper = new WeiboLoginHelper();
        wbLoginHelper.init(this);
        qqLoginHelper = new QqHelper();
        qqLoginHelper.init(this);
        initTitleViews();
        // Registered under a tag so that BaseApplication.destroyActivities can finish this screen
        // too.
        BaseApplication.addDestroyActivity(this, "Des_LoginActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video and removes the EventBus registration made in onStart.
        videoView.stopPlayback();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check is needed because onStart runs again after every stop, and EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives the WeChat authorization code posted on the bus, on the main thread, and completes
     * the WeChat login with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WxLoginCallback(WxLoginBusEntity entity) {
        wxLoginHelper.loginWithCode(entity.getCode());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing screen logs the QQ helper out.
        if (qqLoginHelper != null) {
            qqLoginHelper.logout();
        }
    }
}
