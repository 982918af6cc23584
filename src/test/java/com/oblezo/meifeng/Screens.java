/*
 * Static helpers that step the app under Robolectric. waitUntil idles the main looper in a polling
 * loop, so results that background request threads post back actually get delivered. next uses it
 * to catch an activity start and opens that activity, and fragment and texts let assertions look
 * into what is on screen. A condition that never comes true ends in an AssertionError after 30
 * seconds instead of hanging the run.
 */
package com.oblezo.meifeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives screens as the host does: runs the main looper while the app's requests finish on their
 * threads, and opens the activity that a screen started.
 */
public final class Screens {

    private Screens() {
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition returns false. A condition that is true
        // on the first call therefore never idles the looper.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs whatever the request threads have posted to the main looper so far, and
            // the short sleep gives them time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity that {@code from} starts next and opens it. */
    public static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes the intent it returns, so the array keeps it for
                // open once the loop ends.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // Only explicit intents work here. An intent without a component makes getComponent return
        // null, and this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume. Passing the intent lets
        // getIntent inside the activity see the caller's extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment of this type among the manager's fragments and their children, or null. */
    public static Fragment fragment(FragmentManager manager, Class<? extends Fragment> type) {
        // The search is depth-first: a matching fragment wins over matches among its children, and
        // earlier fragments win over later ones.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree, so its children are skipped
        // too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text, buttons included, are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
