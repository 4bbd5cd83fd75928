/*
 * Plays Android's part for the Robolectric tests: launch resolves the app's launch intent from the
 * manifest and hands it to start, which builds and starts the named activity. Android's main
 * looper is paused under Robolectric, so idle moves its clock forward to fire delayed posts, while
 * await alternates wall-clock sleeps with looper runs so work posted from background threads is
 * handled. resetPreferences is meant for @Before, ahead of any use of the preference store.
 */
package com.fenviTec.houseKeeperAgenttest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSharedPreferenceInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the Android launcher's part under Robolectric: starts the manifest's MAIN/LAUNCHER activity.
 */
public class Launcher {

    /**
     * Starts the launcher activity as a user's tap on the app's icon does.
     */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage finds the MAIN/LAUNCHER activity declared in the manifest.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts the activity that an intent names, as Android does for a startActivity call.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, as a real first start does.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static void idle(long millis) {
        // idleFor moves the simulated clock forward and runs every task due by then, so delayed
        // posts such as the splash timer fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds, as background work
     * (the launcher status, image loading) finishes on other threads.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 200 tries × 50 ms gives the ten seconds; each sleep lets other threads progress, and
        // idle then runs whatever they posted to the main thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so the caller learns whether the condition ever held.
        return condition.getAsBoolean();
    }

    /**
     * The preference store is a singleton that keeps the first application's context. Each
     * Robolectric test has a new application, so the store starts anew with it.
     */
    public static void resetPreferences() throws ReflectiveOperationException {
        // The name must match YKSharedPreferenceInterface's private static field; if it differs,
        // this throws NoSuchFieldException.
        Field instance = YKSharedPreferenceInterface.class.getDeclaredField("sSharedPreferenceInterface");
        instance.setAccessible(true);
        // A null receiver, as the field is static.
        instance.set(null, null);
    }
}
