/*
 * Wires a chat screen's input bar. The send button turns non-blank text into a NIM text message.
 * The action button adds the menu fragment on first use and toggles its container, and a menu pick
 * opens a PictureSelector gallery. The gallery result comes back through onActivityResult, which
 * the hosting activity must forward; each picked image or video becomes a message. All sends pass
 * through sendMessage, which reports the outcome as a SendStatusEvent on EventBus.
 */
package com.oblezo.meifeng.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ChatListAdapter;
import com.oblezo.meifeng.entity.InputActionMeunEntity;
import com.oblezo.meifeng.entity.busevent.AttaSendMsgEvent;
import com.oblezo.meifeng.entity.busevent.SendStatusEvent;
import com.oblezo.meifeng.view.activity.BaseChatActivity;
import com.oblezo.meifeng.view.fragment.InputActionMeunFragment;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 聊天输入栏控制器：输入文字发送到当前会话；"+" 打开功能菜单（照片、视频），
 * 选好的图片、视频作为消息发送。聊天页把输入栏打开的页面返回的结果转交给它。
 */
public class InputBarController implements View.OnClickListener, InputActionMeunFragment.OnActionListener {

    /** 相册选择页的请求码 */
    private static final int REQUEST_PICK_MEDIA = 188;

    private RelativeLayout inputLayout;
    private BaseChatActivity activity;
    /**
     * Target of every message built here; fixed for the life of the controller.
     */
    private String sessionId;
    private SessionTypeEnum sessionType;

    private EditText inputEdit;
    private View actionMenuLayout;
    private InputActionMeunFragment actionMenu;

    public InputBarController(RelativeLayout inputLayout, BaseChatActivity activity, ChatListAdapter adapter,
                              String sessionId, SessionTypeEnum sessionType) {
        this.inputLayout = inputLayout;
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        // All views are looked up inside inputLayout, so that layout must contain these ids, or
        // the lookups return null and the calls below throw.
        inputEdit = (EditText) inputLayout.findViewById(R.id.et_chat_input);
        actionMenuLayout = inputLayout.findViewById(R.id.fl_chat_action_menu);
        inputLayout.findViewById(R.id.tv_chat_send).setOnClickListener(this);
        inputLayout.findViewById(R.id.tv_chat_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat_send:
                String text = inputEdit.getText().toString();
                // Whitespace-only input is ignored and stays in the box. Text that passes is sent
                // untrimmed, so " hi " keeps its spaces.
                if (text.trim().isEmpty()) {
                    return;
                }
                // The box is cleared right away, before the send result arrives.
                inputEdit.setText("");
                IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
                // 文字消息发出后由消息状态通知加到列表（BaseChatActivity.dealMessageStatus）
                sendMessage(message);
                break;
            case R.id.tv_chat_action:
                // The fragment is created and added only on the first tap, and later taps only
                // toggle the container. commit is asynchronous, so the fragment attaches a little
                // after this tap.
                if (actionMenu == null) {
                    actionMenu = InputActionMeunFragment.newInstance();
                    actionMenu.setActionListener(this);
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.fl_chat_action_menu, actionMenu).commit();
                }
                // VISIBLE flips to GONE; GONE or INVISIBLE flips to VISIBLE.
                actionMenuLayout.setVisibility(actionMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 菜单传回的是条目的 actionType
     */
    @Override
    public void onAction(View v, int actionType) {
        // The menu is hidden for every action type, including unknown ones that then do nothing.
        actionMenuLayout.setVisibility(View.GONE);
        switch (actionType) {
            case InputActionMeunEntity.ACTION_SEND_IMAGE:
                // Image and video picks share one request code, so onActivityResult handles both
                // in one branch and tells items apart by their mime type.
                PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).forResult(REQUEST_PICK_MEDIA);
                break;
            case InputActionMeunEntity.ACTION_SEND_VIDEO:
                PictureSelector.create(activity).openGallery(PictureMimeType.ofVideo()).forResult(REQUEST_PICK_MEDIA);
                break;
            default:
                break;
        }
    }

    /**
     * 选好的图片、视频逐个发送，由聊天页收到 AttaSendMsgEvent 后加到列表。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes and cancelled picks are ignored, so the host may forward
        // every result here.
        if (requestCode != REQUEST_PICK_MEDIA || resultCode != Activity.RESULT_OK) {
            return;
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            IMMessage message;
            // Items are classed by a substring of their mime type; an item that is neither image
            // nor video is skipped.
            if (media.getPictureType().contains("image")) {
                // Uses the compressed file when the picker produced one, and the original path
                // otherwise.
                String imagePath = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
                message = MessageBuilder.createImageMessage(sessionId, sessionType, new File(imagePath), null);
            } else if (media.getPictureType().contains("video")) {
                // 时长和尺寸列表不用
                message = MessageBuilder.createVideoMessage(sessionId, sessionType, new File(media.getPath()), 0, 0, 0, null);
            } else {
                continue;
            }
            // Media messages are also posted as AttaSendMsgEvent right after sending, so the chat
            // list adds them without waiting for a status event, unlike text.
            sendMessage(message);
            EventBus.getDefault().post(new AttaSendMsgEvent(message));
        }
    }

    private void sendMessage(final IMMessage message) {
        // Each outcome posts a SendStatusEvent carrying the same message object that was sent, so
        // listeners can match it to a row they already show.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                EventBus.getDefault().post(new SendStatusEvent(SendStatusEvent.MSG_STATUS_SUCCESS, message));
            }

            @Override
            public void onFailed(int code) {
                // The failure code is dropped; listeners learn only that the send failed.
                EventBus.getDefault().post(new SendStatusEvent(SendStatusEvent.MSG_STATUS_FAILED, message));
            }

            @Override
            public void onException(Throwable exception) {
                EventBus.getDefault().post(new SendStatusEvent(SendStatusEvent.MSG_STATUS_EXCEPTION, message));
            }
        });
    }
}
