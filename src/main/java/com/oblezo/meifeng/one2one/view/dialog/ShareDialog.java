/*
 * Bottom share sheet that sends the ShareEntity supplied through setShareEntity to one of several
 * targets. The two WeChat actions set a type on the entity and pass it as a Parcelable extra to
 * WXEntryActivity. The QQ and Qzone actions call QqHelper directly and report the outcome as a
 * toast on the host BaseActivity. setShareEntity must be called, and BaseApplication.preloadInfo
 * must be loaded, before the user taps; otherwise every click is ignored. Only the cancel action
 * dismisses the sheet.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.login.QqHelper;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;
import com.oblezo.meifeng.wxapi.WXEntryActivity;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout wechatLayout;
    private LinearLayout quanLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weiboLayout;

    private TextView cancelText;

    /**
     * This one object is shared by all actions, and the WeChat cases overwrite its type on each
     * tap.
     */
    private ShareEntity shareEntity;

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    @Override
    protected void initViews(Dialog dialog) {
        wechatLayout = (LinearLayout) dialog.findViewById(R.id.action_wechat);
        quanLayout = (LinearLayout) dialog.findViewById(R.id.action_quan);
        qqLayout = (LinearLayout) dialog.findViewById(R.id.action_qq);
        qzoneLayout = (LinearLayout) dialog.findViewById(R.id.action_qzon);
        weiboLayout = (LinearLayout) dialog.findViewById(R.id.action_weibo);
        cancelText = (TextView) dialog.findViewById(R.id.tv_cancel);
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    @Override
    protected void bindData() {
        wechatLayout.setOnClickListener(this);
        quanLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View v) {

        // The guard covers every button, so with no entity or no preload info even cancel does
        // nothing.
        if (shareEntity == null || BaseApplication.preloadInfo == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.action_wechat:
                Intent wechatIntent = new Intent(getActivity(), WXEntryActivity.class);
                // Type 0 here and type 1 in the next case are the only difference WXEntryActivity
                // receives between the two WeChat actions. The entity itself is changed, so it
                // keeps the last type set.
                shareEntity.setType(0);
                wechatIntent.putExtra("WECHAT_SHARE_ENTITY", (Parcelable) shareEntity);
                // Starts the activity through the fragment, and the sheet stays open behind it.
                startActivity(wechatIntent);
                break;

            case R.id.action_quan:

                Intent quanIntent = new Intent(getActivity(), WXEntryActivity.class);
                shareEntity.setType(1);
                quanIntent.putExtra("WECHAT_SHARE_ENTITY", (Parcelable) shareEntity);
                startActivity(quanIntent);
                break;
            case R.id.action_qq:
                // Passes the title, description, URL and avatar. Each listener callback first runs
                // the EmptyUiListener method, then shows a toast through the host BaseActivity.
                QqHelper.shareToQQ(getActivity(), shareEntity.getTitle(), shareEntity.getDescription(), shareEntity.getUrl(), shareEntity.getAvatar(), new QqHelper.EmptyUiListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        ((BaseActivity) getActivity()).showToast("分享取消");
                    }

                    @Override
                    public void onComplete(Object o) {
                        super.onComplete(o);
                        ((BaseActivity) getActivity()).showToast("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        super.onError(uiError);
                        ((BaseActivity) getActivity()).showToast("分享错误");
                    }
                });
                break;
            case R.id.action_qzon:
                // Qzone sharing takes a list of images, and here the list holds only the avatar.
                ArrayList<String> imagp = new ArrayList<>();
                imagp.add(shareEntity.getAvatar());
                QqHelper.shareToQzone(getActivity(), shareEntity.getTitle(), shareEntity.getDescription(), imagp, shareEntity.getUrl(), new QqHelper.EmptyUiListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        ((BaseActivity) getActivity()).showToast("分享取消");
                    }

                    @Override
                    public void onComplete(Object o) {
                        super.onComplete(o);
                        ((BaseActivity) getActivity()).showToast("分享成功");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        super.onError(uiError);
                        ((BaseActivity) getActivity()).showToast("分享错误");
                    }
                });
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDialogTheme(R.style.dialog_fragment_base);
        setLayoutRes(R.layout.dialog_share);
        setGravity(Gravity.BOTTOM);
        setWindowAnimation(R.style.dialogWindowAnim);
    }
}
