/*
 * Walks the phone-code login from the login screen: request an SMS code, sign in with it and check
 * which user the stored token belongs to. Three refusals must leave no login behind. The helpers
 * fill one field and press its button. backend.server.getSmsCode with index 0 gives the code the
 * server issued for a number, or null when none was sent.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.widget.EditText;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneloginActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private Activity openPhoneLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.action_phone).performClick();
        // The phone button on the login screen starts the code screen, which Screens.next returns.
        return Screens.next(login);
    }

    private void requestCode(Activity phone, String mobile) {
        ((EditText) phone.findViewById(R.id.et_phone)).setText(mobile);
        phone.findViewById(R.id.tv_get_code).performClick();
    }

    private void signIn(Activity phone, String code) {
        ((EditText) phone.findViewById(R.id.et_phone_code)).setText(code);
        phone.findViewById(R.id.tv_right_sub).performClick();
    }

    private void waitForToast(final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void codeFromTheBackendSignsInToTheMainScreen() throws Exception {
        final Activity phone = openPhoneLogin();
        assertTrue(phone instanceof PhoneloginActivity);
        requestCode(phone, "13800000005");
        // The code is not there at the moment of the click, so the test waits until the server
        // holds one.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.getSmsCode("13800000005", 0) != null;
            }
        });
        signIn(phone, backend.server.getSmsCode("13800000005", 0));
        assertTrue(Screens.next(phone) instanceof MainControlActivity);
        // The saved user_token must map on the server to the number just used.
        assertEquals("13800000005", backend.server.getUserByToken(PrefsHelper.getString("user_token", "")).mobile);
    }

    @Test
    public void invalidNumberSendsNoCode() throws Exception {
        Activity phone = openPhoneLogin();
        requestCode(phone, "1380000");
        // There is no condition to wait on for a request that must not happen. The test allows 300
        // ms and drains the main looper before checking that the button is enabled and no code
        // exists.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(phone.findViewById(R.id.tv_get_code).isEnabled());
        assertNull(backend.server.getSmsCode("1380000", 0));
    }

    @Test
    public void codeThatIsNotFourCharactersIsRefused() throws Exception {
        // No code is requested: a five-character code is refused on the spot, so the toast is read
        // at once without waiting.
        Activity phone = openPhoneLogin();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13800000006");
        signIn(phone, "12345");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void wrongCodeShowsTheBackendsMessageAndNoLogin() throws Exception {
        final Activity phone = openPhoneLogin();
        requestCode(phone, "13800000007");
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.getSmsCode("13800000007", 0) != null;
            }
        });
        // Picks a four-character code sure to differ from the issued one: 1111 if the server sent
        // 0000, otherwise 0000.
        signIn(phone, "0000".equals(backend.server.getSmsCode("13800000007", 0)) ? "1111" : "0000");
        waitForToast("验证码错误");
        assertNull(shadowOf(phone).getNextStartedActivity());
        // Reading back the empty default means no token was saved.
        assertEquals("", PrefsHelper.getString("user_token", ""));
    }
}
