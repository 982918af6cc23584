package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.entity.CheckApplyGuideModule;
import com.oblezo.meifeng.entity.OpenCityEntity;
import com.oblezo.meifeng.entity.RealDataEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseSelfModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.oblezo.meifeng.view.activity.DeskScreens.row;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForText;
import static com.oblezo.meifeng.view.activity.DeskScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to be a guide, with its city list and real-name screen. */
@RunWith(RobolectricTestRunner.class)
public class ApplyGuideActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A new user signed up by phone, logged in. */
    private BackendServer.User signUp(String mobile) {
        ApiService.UserApi users = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
        users.sendSms(mobile, 0).blockingFirst();
        BaseSelfModule self = users.signup("android", "15", "", 0, 0, 0, 0, "", "", "",
                backend.server.getSmsCode(mobile, 0), mobile).blockingFirst();
        return backend.logIn(backend.server.getUserByToken(self.getData().getSelf().getToken()));
    }

    private Activity applyForm() throws Exception {
        DeskScreens.preload();
        Activity apply = Robolectric.buildActivity(ApplyGuideActivity.class).setup().get();
        waitForText(apply.getWindow().getDecorView(), "填写");
        // 等先前的申请加载完（加载框关闭），免得它回来时盖掉测试填的内容
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return apply;
    }

    private void realData(Activity apply, String idCard) {
        apply.findViewById(R.id.ll_guide_name).performClick();
        ShadowActivity.IntentForResult request = shadowOf(apply).getNextStartedActivityForResult();
        RealDataEntity entered = new RealDataEntity();
        entered.setImgTop("file:///wcs/front.png");
        entered.setImgBottom("file:///wcs/reverse.png");
        entered.setImgHandle("file:///wcs/handheld.png");
        entered.setRealName("王小游");
        entered.setIdCard(idCard);
        shadowOf(apply).receiveResult(request.intent, 1004, new Intent().putExtra(RealDataActivity.EXTRA_RESULT_DATA_ENTITY, (Parcelable) entered));
    }

    @Test
    public void applicationWithCityIntroAndRealNameGoesToReview() throws Exception {
        BackendServer.User me = signUp("13800000021");
        Activity apply = applyForm();

        apply.findViewById(R.id.ll_choice_city).performClick();
        ShadowActivity.IntentForResult cityRequest = shadowOf(apply).getNextStartedActivityForResult();
        Activity cities = Screens.open(cityRequest.intent);
        waitForText(cities.getWindow().getDecorView(), "成都市");
        row((RecyclerView) cities.findViewById(R.id.rv_content), "成都市").performClick();
        assertEquals(1005, shadowOf(cities).getResultCode());
        shadowOf(apply).receiveResult(cityRequest.intent, 1005, shadowOf(cities).getResultIntent());
        assertEquals("成都市", ((TextView) apply.findViewById(R.id.tv_city)).getText().toString());

        apply.findViewById(R.id.ll_guide_intr).performClick();
        ShadowActivity.IntentForResult introRequest = shadowOf(apply).getNextStartedActivityForResult();
        Activity input = Screens.open(introRequest.intent);
        ((EditText) input.findViewById(R.id.edit_content)).setText("在成都生活十年，带你吃遍苍蝇馆子");
        input.findViewById(R.id.tv_right_sub).performClick();
        shadowOf(apply).receiveResult(introRequest.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        realData(apply, "510104199001011234");
        DeskScreens.putPicture();
        final RecyclerView certificates = apply.findViewById(R.id.rv_guide_id_intr);
        certificates.getChildAt(0).performClick();
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return certificates.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("已填写", ((TextView) apply.findViewById(R.id.tv_real_data_status)).getText().toString());

        apply.findViewById(R.id.tv_save).performClick();
        waitForToast("提交成功");
        assertTrue(apply.isFinishing());
        assertEquals(0, me.apply_status);
        CheckApplyGuideModule.DataBean.InfoBean stored = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                .checkGuideApply(0).blockingFirst().getData().getInfo();
        assertEquals("成都", stored.getCity());
        assertEquals("王小游", stored.getRealname());
        assertEquals("在成都生活十年，带你吃遍苍蝇馆子", stored.getSign());
        assertEquals(1, stored.getCertificate().size());
        assertTrue(stored.getCertificate().get(0).startsWith("file:"));
    }

    @Test
    public void applicationWithoutIdIsKeptAndABadIdIsRefusedByTheServer() throws Exception {
        BackendServer.User me = signUp("13800000022");
        Activity apply = applyForm();
        apply.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入身份证", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.ll_choice_city).performClick();
        OpenCityEntity hangzhou = new OpenCityEntity();
        hangzhou.setId(330100);
        hangzhou.setName("杭州市");
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, 1005,
                new Intent().putExtra("RESULT_DATA", (Parcelable) hangzhou));
        realData(apply, "51010419900101");
        apply.findViewById(R.id.tv_save).performClick();
        waitForToast("身份证号码格式不正确");
        assertFalse(apply.isFinishing());
        assertEquals(2, me.apply_status);
    }

    @Test
    public void guideSeesTheApprovedApplicationAndCannotApplyAgain() throws Exception {
        backend.logIn(backend.server.getGuides().get(0));
        DeskScreens.preload();
        Activity apply = Robolectric.buildActivity(ApplyGuideActivity.class).setup().get();
        waitForText(apply.getWindow().getDecorView(), "杭州土生土长，带你走不一样的西湖");
        assertEquals("杭州", ((TextView) apply.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("已填写", ((TextView) apply.findViewById(R.id.tv_real_data_status)).getText().toString());
        apply.findViewById(R.id.tv_save).performClick();
        waitForToast("您已经是向导了");
        assertFalse(apply.isFinishing());
    }

    @Test
    public void realNameScreenUploadsThePhotosAndReturnsThemWithNameAndId() throws Exception {
        signUp("13800000023");
        DeskScreens.putPicture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealDataActivity.class)
                .putExtra(RealDataActivity.EXTRA_REAL_DATA_ENTITY, (Parcelable) new RealDataEntity());
        Activity real = Robolectric.buildActivity(RealDataActivity.class, intent).setup().get();
        int[][] slots = {{R.id.fl_card_top, R.id.iv_card_top}, {R.id.fl_card_bottom, R.id.iv_card_bottom},
                {R.id.fl_handheld_card, R.id.iv_handheld_card}};
        for (int[] slot : slots) {
            real.findViewById(slot[0]).performClick();
            final ImageView image = real.findViewById(slot[1]);
            Screens.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return image.getDrawable() != null;
                }
            });
        }
        ((EditText) real.findViewById(R.id.et_guide_name)).setText(" 王小游 ");
        ((EditText) real.findViewById(R.id.et_guide_id)).setText("510104199001011234");
        real.findViewById(R.id.tv_right_sub).performClick();
        assertEquals(1004, shadowOf(real).getResultCode());
        RealDataEntity result = shadowOf(real).getResultIntent().getParcelableExtra(RealDataActivity.EXTRA_RESULT_DATA_ENTITY);
        assertEquals("王小游", result.getRealName());
        assertEquals("510104199001011234", result.getIdCard());
        for (String url : new String[]{result.getImgTop(), result.getImgBottom(), result.getImgHandle()}) {
            assertTrue(url, url.startsWith("file:") && url.contains("/wcs/"));
        }
    }
}
