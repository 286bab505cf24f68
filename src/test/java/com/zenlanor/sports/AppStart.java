package com.zenlanor.sports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher does, with the API server stand-in on this machine: the launcher's
 * intent opens SplashActivity, and each activity that the app then starts is built with the intent it
 * started. Each screen, and each dialog showing on it, is saved as a PNG under target/screens/ and its
 * visible texts are printed. -Dstart.taps=同意,我的 names visible texts to tap in order, each once the
 * screen shows it. Not a test that the default run picks up:
 *
 *     mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.taps=同意
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        TestApi.server();
        Context app = RuntimeEnvironment.getApplication();
        Deque<String> taps = new ArrayDeque<>();
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) taps.add(tap.trim());
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int shot = 0;
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = launch(intent);
            while (true) {
                settle();
                show(activity, String.format("%02d-%s", ++shot, activity.getClass().getSimpleName()));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    intent = next;
                    break;
                }
                if (taps.isEmpty() || UserSteps.findText(activity, taps.peek()) == null) {
                    intent = null;
                    break;
                }
                String tap = taps.poll();
                System.out.println("tap: " + tap);
                UserSteps.tapText(activity, tap);
            }
        }
        if (!taps.isEmpty()) System.out.println("not shown, not tapped: " + taps);
    }

    /** Runs the main looper for 4 s of the app's clock while the server's answers come in. */
    private static void settle() {
        for (int i = 0; i < 40; i++) TestApi.await(() -> true);
    }

    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity, String name) {
        System.out.println("== " + name + " " + UserSteps.screenshot(activity, name));
        System.out.println("   " + Arrays.toString(UserSteps.visibleTexts(activity).toArray()));
    }
}
