/*
 * Each open call launches the app, watches the splash screen for up to a minute of simulated time
 * until it starts another activity, starts that one, then waits for the launcher status that
 * HttpUtil stores in the background. The second open runs in the same test and the same
 * application, so it sees what the first stored: the id, duration, skip status and any cached
 * launcher.jpg. main turns the JUnit result into the process's exit code.
 */
package com.fenviTec.houseKeeperAgenttest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSpSplashScreen;
import com.fenviTec.houseKeeperAgenttest.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The app's start under Robolectric, its host here: opens the app twice, as a user taps its icon,
 * and prints what the user sees. No test: surefire's names leave it out; the README's start command
 * runs it through main.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // JUnitCore honours the class's @RunWith, so the run goes through RobolectricTestRunner
        // and Android classes work in a plain JVM.
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        // Exit code 0 only when start passed, so a script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        open("first");
        open("second");
    }

    private static void open(String launch) throws Exception {
        System.out.println("== " + launch + " launch");
        Activity splash = Launcher.launch();
        // uptimeMillis is Robolectric's simulated clock, moved on by idle, so the time printed
        // later is simulated milliseconds, not wall time.
        long start = SystemClock.uptimeMillis();
        System.out.println("screen: " + splash.getClass().getSimpleName());
        // One simulated second; SplashScreenTest shows the skip dialog and the image load only
        // after this first second.
        Launcher.idle(1000);
        ImageView image = splash.findViewById(R.id.iv_yk_app_start);
        // On a clean first launch no image has been cached yet, so this wait happens only once a
        // previous open has fetched it.
        if (new File(StorageUtils.getCacheDirectory(true), "launcher.jpg").exists()) {
            // The result of await is not checked; the line below prints whether the image
            // appeared.
            Launcher.await(() -> image.getDrawable() instanceof BitmapDrawable);
        }
        System.out.println("cached launcher image shown: " + (image.getDrawable() instanceof BitmapDrawable));
        Dialog skip = ShadowDialog.getLatestDialog();
        System.out.println("skip button shown: " + (skip != null && skip.isShowing()));

        Intent next = null;
        // 600 × 100 ms is 60 s of simulated time; if nothing starts by then, next stays null and
        // getComponent below throws, which fails the run.
        for (int i = 0; i < 600 && next == null; i++) {
            Launcher.idle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("screen: " + next.getComponent().getShortClassName() + " after "
                + (SystemClock.uptimeMillis() - start) + " ms; splash finished: " + splash.isFinishing());
        // Robolectric only records the intent the splash started, so the next screen is built here
        // as Android would build it.
        Launcher.start(next);

        // On the second open the id is already set from the first, so this returns at once and the
        // printed values may be the earlier ones.
        Launcher.await(() -> !YKSpSplashScreen.getSplashScreenLancherId().isEmpty());
        System.out.println("launcher status stored: id " + YKSpSplashScreen.getSplashScreenLancherId()
                + ", duration " + YKSpSplashScreen.getSplashScreenDuration() + " ms, skip status "
                + YKSpSplashScreen.getSplashScreenJumpOverBtStatus());
    }
}
