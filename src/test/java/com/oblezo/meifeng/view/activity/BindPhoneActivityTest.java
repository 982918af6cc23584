/*
 * Drives the gender pick and the phone-binding screen under Robolectric against an in-process
 * backend, then reads the backend's own user record to see what was stored. Each test logs in as
 * the first guide. requestCode types a number, taps send and polls the backend until it has issued
 * a code for that number; submit then types a code and taps submit. The first test picks a gender
 * before binding, so the stored gender shows what the bind request carried. The second goes
 * through a wrong code, a number another account holds and a malformed number, and each must leave
 * the account's mobile unchanged.
 */
package com.oblezo.meifeng.view.activity;

import android.app.Activity;
import android.widget.EditText;

import com.oblezo.meifeng.BackendRule;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Completing the profile: the gender pick and binding a phone number, which sends that gender. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The backend's record of the logged-in user, not the app's copy, so the asserts on mobile and
     * gender see what the server actually stored.
     */
    private BackendServer.User me;

    @Before
    public void logIn() {
        me = backend.logIn(backend.server.getGuides().get(0));
    }

    /** Asks for a code for this number and waits until the backend has sent one. */
    private BindPhoneActivity requestCode(final String mobile) throws Exception {
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText(mobile);
        bind.findViewById(R.id.send_sm).performClick();
        // The send button is disabled on the tap itself, before any code exists, so this holds
        // without waiting.
        assertFalse(bind.findViewById(R.id.send_sm).isEnabled());
        // The code request is asynchronous, so the test polls until the backend holds a code for
        // this number.
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.getSmsCode(mobile, 3) != null;
            }
        });
        return bind;
    }

    private void submit(Activity bind, String code) {
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        bind.findViewById(R.id.tv_submit).performClick();
    }

    private void waitForToast(final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void pickedGenderIsBoundWithThePhone() throws Exception {
        PerfectInforActivity perfect = Robolectric.buildActivity(PerfectInforActivity.class).setup().get();
        perfect.findViewById(R.id.rl_gander_female).performClick();
        perfect.findViewById(R.id.tv_submit).performClick();
        // The female choice is recorded as gender 0 in the app's cached profile before the next
        // screen opens.
        assertEquals(0, BaseApplication.selfInfo.getGender());
        assertTrue(Screens.next(perfect) instanceof MainActivity);

        BindPhoneActivity bind = requestCode("13800000021");
        // The code is read back from the backend, so this submission always carries the right
        // code.
        submit(bind, backend.server.getSmsCode("13800000021", 3));
        assertTrue(Screens.next(bind) instanceof MainActivity);
        assertTrue(bind.isFinishing());
        assertEquals("13800000021", me.mobile);
        // Gender 0 on the server record shows the bind sent the gender picked on the previous
        // screen.
        assertEquals(0, me.gender);
    }

    @Test
    public void refusedBindingsLeaveTheAccountAsItWas() throws Exception {
        String mobile = me.mobile;
        BindPhoneActivity bind = requestCode("13800000022");
        // Always sends a wrong code: "1111" if the backend issued "0000", otherwise "0000".
        submit(bind, "0000".equals(backend.server.getSmsCode("13800000022", 3)) ? "1111" : "0000");
        waitForToast("验证码错误");

        // This number already belongs to the second guide, so binding it to this account must fail
        // even with the correct code.
        String taken = backend.server.getGuides().get(1).mobile;
        bind = requestCode(taken);
        submit(bind, backend.server.getSmsCode(taken, 3));
        waitForToast("该手机号已绑定其他账号");
        // Both toasts appear, and the generic failure message is shown last.
        assertEquals("验证失败，请检查验证码后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertEquals(mobile, me.mobile);

        ((EditText) bind.findViewById(R.id.et_phone)).setText("1380000");
        // A seven-digit number is rejected locally: the toast is read without waiting, so it is
        // shown during the click.
        bind.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
