/*
 * Shows an incoming-call notice that can appear over the lock screen and hands the call on to
 * P2PRecActivity when tapped. The call data arrives in the "CHAT_DATA" extra and is forwarded
 * unchanged. The tap disables the keyguard through the static lock, which P2PRecActivity reads in
 * its onDestroy.
 */
package com.oblezo.meifeng.p2pvideo;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mabeijianxi.smallvideorecord2.Log;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.oblezo.meifeng.R;

public class MessageActivity extends AppCompatActivity {

    private TextView messageTextView;
    private AVChatData chatData;
    /** Disabled on the tap; P2PRecActivity re-enables it when the call screen closes. */
    static KeyguardManager.KeyguardLock keyguardLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("CALL_REC_DEBUG", "onCreate:启动了消息内容的activity ");
        // These flags let the window appear over the lock screen, wake the display and keep it on
        // while the notice is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_message);

        chatData = (AVChatData) getIntent().getSerializableExtra("CHAT_DATA");

        messageTextView = (TextView) findViewById(R.id.tv);
        messageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new lock is created on each tap and overwrites the static field, so only the
                // latest one is re-enabled later.
                keyguardLock = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("");
                keyguardLock.disableKeyguard();

                Intent intent = new Intent(MessageActivity.this, P2PRecActivity.class);
                intent.putExtra("CHAT_DATA", chatData);
                startActivity(intent);
                // Finishing removes the notice, so leaving the call screen does not return to it.
                finish();
            }
        });
    }
}
