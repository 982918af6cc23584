/*
 * Starts a WeChat app payment and reports its outcome. onCreate reads the order from the "weixin"
 * extra, fills a PayReq with the app and partner IDs from WeChatHelper, and sends it through the
 * API handle. The SDK's reply arrives in onResp via handleIntent. A successful payment sets result
 * code 1002 for the caller before the activity finishes.
 */
package com.oblezo.meifeng.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.oblezo.meifeng.login.WeChatHelper;
import com.oblezo.meifeng.one2one.entity.WechatPayEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initTitleViews();
        wxApi = WXAPIFactory.createWXAPI(this, WeChatHelper.appId);
        wxApi.handleIntent(getIntent(), this);
        // The extra is required: if it is absent the entity is null and reading the prepay ID
        // throws.
        WechatPayEntity weChatEntity = (WechatPayEntity) getIntent().getSerializableExtra("weixin");
        PayReq payReq = new PayReq();
        payReq.appId = WeChatHelper.appId;
        payReq.partnerId = WeChatHelper.partnerId;
        payReq.prepayId = weChatEntity.getPrepay_id();
        // A fixed package value used by WeChat app payment requests, not taken from the order.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = weChatEntity.getNonce_str();
        payReq.timeStamp = weChatEntity.getTime();
        payReq.sign = weChatEntity.getSign();
        wxApi.registerApp(WeChatHelper.appId);
        wxApi.sendReq(payReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wxApi.unregisterApp();
        wxApi.detach();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest SDK callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types skip the toasts but still reach the finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                // Code 0 is success; every other code, including a user cancel, shows the failure
                // toast and leaves the result unset.
                case 0:
                    showToast("支付成功!");
                    setResult(1002);
                    break;
                default:
                    showToast("支付失败!");
                    break;
            }
        }
        finish();
    }
}
