/*
 * Drives YKAppSplashScreenActivity on Robolectric's simulated clock and checks the launch flow:
 * the launcher intent opens the splash, which after one second shows any cached launcher.jpg and,
 * for skip status 1, a top-right skip dialog, then at about one second plus the stored duration
 * starts HomeActivity and finishes. Skipping, pressing back and the first launch's alarms are
 * checked as well. Stored values are preset through YKSpSplashScreen before launch.
 */
package com.fenviTec.houseKeeperAgenttest;

import static com.fenviTec.houseKeeperAgenttest.Launcher.await;
import static com.fenviTec.houseKeeperAgenttest.Launcher.idle;
import static com.fenviTec.houseKeeperAgenttest.Launcher.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.fenviTec.houseKeeperAgenttest.activity.HomeActivity;
import com.fenviTec.houseKeeperAgenttest.activity.screen.MService;
import com.fenviTec.houseKeeperAgenttest.activity.screen.YKAppSplashScreenActivity;
import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSpSplashScreen;
import com.fenviTec.houseKeeperAgenttest.utils.StorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Each Robolectric test has a new application, so the preference singleton is cleared
        // first.
        Launcher.resetPreferences();
    }

    private static void assertOpensHome(Activity splash) {
        // getNextStartedActivity removes the intent it returns, so a second call gives null unless
        // another activity was started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("HomeActivity opened", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherIsTheSplashAndOpensHomeAfterTheStoredDuration() throws Exception {
        YKSpSplashScreen.setSplashScreenDuration(2000);
        Activity splash = launch();
        assertTrue(splash instanceof YKAppSplashScreenActivity);
        assertNotNull(splash.findViewById(R.id.iv_yk_app_start));

        // 2900 ms, just short of the expected 3000 ms point, so nothing may have opened yet.
        idle(1000 + 1900);
        // The skip status defaults to 0, so no dialog has been shown.
        assertNull("no skip button without status 1", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // 200 ms more passes 3000 ms, and HomeActivity must start.
        idle(200);
        assertOpensHome(splash);
        assertNull("opened once", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void cachedLauncherImageIsShown() throws Exception {
        // Puts the bundled image where HttpUtil saves downloads, as if an earlier run had fetched
        // it.
        Files.copy(Paths.get("stubs/server/launcher.jpg"),
                new File(StorageUtils.getCacheDirectory(true), "launcher.jpg").toPath());
        // A long duration keeps the splash up while the image loads.
        YKSpSplashScreen.setSplashScreenDuration(60000);
        Activity splash = launch();
        ImageView image = splash.findViewById(R.id.iv_yk_app_start);
        // The cached image is not on screen straight after launch.
        assertFalse(image.getDrawable() instanceof BitmapDrawable);

        idle(1000);
        // The image is loaded off the main thread; await keeps running the main looper until the
        // drawable arrives.
        assertTrue(await(() -> image.getDrawable() instanceof BitmapDrawable));
        // The width of the bundled image, showing that this very file was decoded.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void skipButtonShowsTopRightAndOpensHomeOnce() throws Exception {
        YKSpSplashScreen.setSplashScreenJumpOverBtStatus(1);
        YKSpSplashScreen.setSplashScreenDuration(3000);
        Activity splash = launch();
        // The skip dialog appears after the first simulated second.
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.RIGHT | Gravity.TOP, dialog.getWindow().getAttributes().gravity);

        dialog.findViewById(R.id.btn_skip).performClick();
        // idle(0) runs tasks that are already due, such as those the click posted.
        idle(0);
        // A clicked button is dimmed to alpha 0.7.
        assertEquals(0.7f, dialog.findViewById(R.id.btn_skip).getAlpha(), 0f);
        assertOpensHome(splash);
        // Well past the 3000 ms timer, which must not start HomeActivity a second time.
        idle(5000);
        assertNull("the timer does not open it again", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backDuringTheSplashShowsAndOpensNothingLater() {
        YKSpSplashScreen.setSplashScreenJumpOverBtStatus(1);
        Context context = RuntimeEnvironment.getApplication();
        // Built here rather than through Launcher.launch, to keep the controller for the lifecycle
        // calls below.
        ActivityController<YKAppSplashScreenActivity> splash = Robolectric.buildActivity(
                YKAppSplashScreenActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
        splash.get().onBackPressed();
        // Back and teardown both come before the first second, so neither the dialog nor the timer
        // may act afterwards.
        splash.pause().stop().destroy();
        idle(5000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstLaunchAloneSchedulesTheAppInfoService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wall time, as the alarms are RTC alarms.
        long start = System.currentTimeMillis();
        launch();
        idle(1000);
        List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // One one-shot and one repeating alarm; their order in the list is not relied on.
        assertEquals(2, alarms.size());
        // An interval of 0 marks the one-shot alarm.
        ScheduledAlarm once = alarms.get(0).interval == 0 ? alarms.get(0) : alarms.get(1);
        ScheduledAlarm weekly = alarms.get(0) == once ? alarms.get(1) : alarms.get(0);
        // The one-shot alarm is due about three seconds after launch, within a second.
        assertTrue(Math.abs(once.triggerAtTime - start - 3000) < 1000);
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, one week.
        assertEquals(7L * 24 * 60 * 60 * 1000, weekly.interval);
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertTrue(shadowOf(alarm.operation).isServiceIntent());
            assertEquals(MService.ACTION_START, intent.getAction());
            // resolveService gives null when the manifest declares no such service.
            assertNotNull("declared in the manifest", context.getPackageManager().resolveService(intent, 0));
        }

        // A second launch in the same test; the count must still be two afterwards.
        launch();
        idle(1000);
        assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
