package com.oblezo.meifeng.network;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.network.module.PreloadModule;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ApiService.UserApi userApi() {
        return RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
    }

    private BaseSelfModule signupByPhone(String mobile, String code) {
        return userApi().signup("Android", "15", "", 1, 30.3, 120.1, 0, "", "", "", code, mobile)
                .blockingFirst();
    }

    @Test
    public void preloadReturnsOpenCities() {
        PreloadModule module = RetrofitProvider.defaultRetrofit.create(ApiService.PreloadApi.class)
                .getPreload().blockingFirst();
        assertEquals(0, module.getRet());
        assertFalse(module.getData().getOpen_list().isEmpty());
        assertNotNull(module.getData().getOpen_list().get(0).getName());
    }

    @Test
    public void smsCodeSignsUpAndTheTokenLogsIn() {
        assertEquals(0, userApi().sendSms("13800000001", 0).blockingFirst().getRet());
        BaseSelfModule signup = signupByPhone("13800000001", backend.server.getSmsCode("13800000001", 0));
        assertEquals(0, signup.getRet());
        assertTrue(signup.getData().getIs_signup());

        BaseSelfModule login = userApi().login("Android", "15", signup.getData().getSelf().getToken(), 0, 30.3, 120.1)
                .blockingFirst();
        assertEquals(0, login.getRet());
        assertEquals(signup.getData().getSelf().getUid(), login.getData().getSelf().getUid());
    }

    @Test
    public void wrongCodeIsRefusedWithServersMessage() {
        userApi().sendSms("13800000002", 0).blockingFirst();
        String wrong = "0000".equals(backend.server.getSmsCode("13800000002", 0)) ? "1111" : "0000";
        BaseModule module = signupByPhone("13800000002", wrong);
        assertEquals(1, module.getRet());
        assertEquals("验证码错误", module.getMsg());
    }

    @Test
    public void storedTokenGoesAlongAfterRebuild() {
        userApi().sendSms("13800000003", 0).blockingFirst();
        String token = signupByPhone("13800000003", backend.server.getSmsCode("13800000003", 0))
                .getData().getSelf().getToken();
        PrefsHelper.putString("user_token", token);
        assertEquals(1000, selfUser().getRet());

        RetrofitProvider.rebuildRetrofit();
        BaseSelfModule self = selfUser();
        assertEquals(0, self.getRet());
        assertEquals("13800000003", self.getData().getSelf().getMobile());
    }

    private BaseSelfModule selfUser() {
        return RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class).getSelfUser("").blockingFirst();
    }
}
