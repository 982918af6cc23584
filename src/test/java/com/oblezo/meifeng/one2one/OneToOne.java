/*
 * Shared helpers for the one-to-one tests. mainScreenAs goes through the startup activity with a
 * stored token and waits for the main screen. signUp and post talk to the backend over a plain
 * HttpURLConnection, outside the app's Retrofit client, to act as a second user. The wait helpers
 * poll through Screens.waitUntil for texts, toasts, dialogs or a finishing activity. Every helper
 * relies on the server that the caller's BackendRule has started.
 */
package com.oblezo.meifeng.one2one;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.Screens;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.view.activity.StartupActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Helpers of the one-to-one side's tests: the main screen as a signed-in user, the other party's
 * own requests to the backend, and the dialogs a screen shows.
 */
public final class OneToOne {

    private OneToOne() {
    }

    /** Logs in with the user's token through the start screen, as the app does, and opens the main screen. */
    public static MainControlActivity mainScreenAs(BackendServer.User user) throws Exception {
        // The token is stored before the startup activity is built, so the activity already sees
        // it on launch.
        PrefsHelper.putString("user_token", user.token);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        startup.findViewById(R.id.tv_time).performClick();
        // The cast throws ClassCastException when the first activity the startup screen starts is
        // anything other than MainControlActivity.
        return (MainControlActivity) Screens.next(startup);
    }

    /** A new user signed up by phone, as another phone would do it. */
    public static BackendServer.User signUp(BackendServer server, String mobile) throws Exception {
        // The SMS code is requested first because the sign-up below sends the code that getSmsCode
        // returns for this mobile and type 0.
        post(server, null, "/app/sms/send", "mobile=" + mobile + "&type=0");
        JsonObject answer = post(server, null, "/app/user/signup",
                "type=0&username=" + mobile + "&code=" + server.getSmsCode(mobile, 0));
        // The user record is looked up on the server by the token found under data.self in the
        // sign-up answer.
        return server.getUserByToken(answer.getAsJsonObject("data").getAsJsonObject("self").get("token").getAsString());
    }

    /** A request of the other party's app (form fields joined as in a form body); the answer. */
    public static JsonObject post(BackendServer server, BackendServer.User as, String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        // /app/preload is the one path sent as GET with no body. Every other path is a POST whose
        // body is the form text.
        connection.setRequestMethod(path.equals("/app/preload") ? "GET" : "POST");
        if (!path.equals("/app/preload")) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // Field values are written exactly as given, without URL encoding. With a user,
                // the token is added as one more field; for example, form "a=1" becomes
                // "a=1&token=" followed by that user's token.
                out.write((form + (as == null ? "" : "&token=" + as.token)).getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws IOException on an HTTP error status, so a failing request ends the
        // test instead of returning a body.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The answer must be a JSON object; anything else makes getAsJsonObject throw.
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    public static void waitForText(final View view, final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(view).contains(text);
            }
        });
    }

    public static void waitForToast(final String text) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts, so a later toast with other text hides an earlier
                // match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The content of the dialog that the activity shows under this fragment tag, once it is up. */
    public static View dialog(final FragmentActivity activity, final String tag) throws Exception {
        final Dialog[] dialog = new Dialog[1];
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment may not exist yet, or may exist before its dialog is created, so
                // both are checked on every poll.
                DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                dialog[0] = fragment == null ? null : fragment.getDialog();
                return dialog[0] != null && dialog[0].isShowing();
            }
        });
        // The decor view covers the whole dialog window, so findViewById and Screens.texts on it
        // reach every view in the dialog.
        return dialog[0].getWindow().getDecorView();
    }

    /** Waits until the activity has finished. */
    public static void waitUntilFinished(final Activity activity) throws Exception {
        Screens.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as finish is called, before the activity is
                // destroyed.
                return activity.isFinishing();
            }
        });
    }
}
