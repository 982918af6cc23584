/*
 * Receives WeChat SDK callbacks for login and share, and can also start a share itself. onCreate
 * builds the API handle, passes the launch intent to it, reads an optional share entity and
 * registers with EventBus, while onNewIntent routes later intents to the same handler. A
 * successful login response becomes a WxLoginBusEntity carrying the auth code, posted on EventBus.
 */
package com.oblezo.meifeng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.oblezo.meifeng.login.WeChatHelper;
import com.oblezo.meifeng.entity.busevent.WxLoginBusEntity;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent and loadData.
     */
    private IWXAPI wxApi;

    private ShareEntity shareEntity;

    @Override
    protected void initView() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void loadData() {
        // Only acts when the launch intent carried a share entity; a launch that only delivers an
        // SDK callback leaves it null and does nothing here.
        if (shareEntity != null) {
            WeChatHelper.shareToWeixin(this, shareEntity.getType(), wxApi, shareEntity.getUrl(), shareEntity.getTitle(), shareEntity.getDescription());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatHelper.appId, true);
        wxApi.registerApp(WeChatHelper.appId);
        wxApi.handleIntent(getIntent(), this);
        shareEntity = getIntent().getParcelableExtra("WECHAT_SHARE_ENTITY");
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // that; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Subscribe
    @Override
    public void onResp(BaseResp baseResp) {
        // Denied or cancelled picks the toast by request type, and ERR_OK branches on type; any
        // other code, such as a send failure, matches no case and reaches the finish below with no
        // toast.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == baseResp.getType()) {
                    showToast("分享失败");
                } else {
                    showToast("登录失败");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // Only SendAuth responses carry a code, so the cast is confined to the
                        // auth case.
                        String code = ((SendAuth.Resp) baseResp).code;
                        EventBus.getDefault().post(new WxLoginBusEntity(code));
                        finish();
                        return;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        showToast("微信分享成功");
                        finish();
                        finish();
                        return;
                    default:
                        finish();
                        return;
                }
        }
        finish();
    }

}
