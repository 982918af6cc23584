/*
 * Checks against the local backend that a token stored in preferences is only sent once the shared
 * Retrofit instance is rebuilt. A freshly signed-up user's token is stored, and the old instance
 * still answers getSelfUser with ret 1000. After rebuildRetrofit, the same call answers ret 0 with
 * the user's mobile.
 */
package com.oblezo.meifeng.network;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ApiService.UserApi userApi() {
        return RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
    }

    private BaseSelfModule signupByPhone(String mobile, String code) {
        // Only the code and the mobile vary; the other sign-up fields are fixed values.
        return userApi().signup("Android", "15", "", 1, 30.3, 120.1, 0, "", "", "", code, mobile)
                .blockingFirst();
    }

    @Test
    public void storedTokenGoesAlongAfterRebuild() {
        userApi().sendSms("13800000003", 0).blockingFirst();
        // getSmsCode must be asked with the same mobile and type 0 that sendSms used.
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
        // Each call creates a fresh MainApi from whatever defaultRetrofit holds at that moment, so
        // the second call picks up the rebuilt instance.
        return RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class).getSelfUser("").blockingFirst();
    }
}
