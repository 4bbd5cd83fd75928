/*
 * Runs HttpUtil.loadLauncherStatus against LauncherServer on a free port and checks what reaches
 * the preferences and the cache folder. As the load runs on a pool thread, each test polls with
 * Launcher.await for the stored values before asserting. The three cases are a first fetch that
 * saves image and status, a second fetch of the same image that only updates the numbers, and an
 * unreachable server that leaves the old values and file alone.
 */
package com.fenviTec.houseKeeperAgenttest;

import static com.fenviTec.houseKeeperAgenttest.Launcher.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSpSplashScreen;
import com.fenviTec.houseKeeperAgenttest.utils.HttpUtil;
import com.fenviTec.houseKeeperAgenttest.utils.StorageUtils;
import com.sun.net.httpserver.HttpServer;

import launcher.LauncherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private byte[] image;
    private File cached;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Each Robolectric test has a new application, so the preference singleton is cleared
        // before use.
        Launcher.resetPreferences();
        // The path is relative to the working directory, so these tests must run from the project
        // root.
        image = Files.readAllBytes(Paths.get("stubs/server/launcher.jpg"));
        cached = new File(StorageUtils.getCacheDirectory(true), "launcher.jpg");
    }

    @After
    public void tearDown() {
        // Every test calls serve, so server is set by the time this runs.
        server.stop(0);
    }

    private void serve(long duration, int skipStatus) throws Exception {
        // Port 0 lets the system pick a free port; sServerUrl is static and stays pointed at it
        // for later tests in the same JVM.
        server = LauncherServer.start(image, duration, skipStatus, 0);
        HttpUtil.sServerUrl = "http://localhost:" + server.getAddress().getPort();
    }

    @Test
    public void storesTheStatusAndSavesTheImage() throws Exception {
        serve(3000, 1);
        HttpUtil.loadLauncherStatus();
        // Waits for both values, since the id is written before the duration and could be seen
        // alone.
        assertTrue(await(() -> !YKSpSplashScreen.getSplashScreenLancherId().isEmpty()
                && YKSpSplashScreen.getSplashScreenDuration() == 3000));
        assertEquals(1, YKSpSplashScreen.getSplashScreenJumpOverBtStatus());
        // The saved file must match the served bytes exactly.
        assertArrayEquals(image, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void anUnchangedIdDownloadsNothing() throws Exception {
        serve(3000, 1);
        HttpUtil.loadLauncherStatus();
        // The skip status is stored last, so the first load is done when it reads 1.
        assertTrue(await(() -> YKSpSplashScreen.getSplashScreenJumpOverBtStatus() == 1));
        // With the cached image deleted, a second download would show as a new file.
        assertTrue(cached.delete());
        server.stop(0);

        // The same image bytes give the same SHA-1 id, so only duration and skip status change.
        serve(500, 0);
        HttpUtil.loadLauncherStatus();
        assertTrue(await(() -> YKSpSplashScreen.getSplashScreenJumpOverBtStatus() == 0));
        assertEquals(500, YKSpSplashScreen.getSplashScreenDuration());
        // The file is still gone, so the matching id skipped the download.
        assertFalse(cached.exists());
    }

    @Test
    public void aFailingServerChangesNothing() throws Exception {
        // Preset values that the failing load must leave alone.
        YKSpSplashScreen.setSplashScreenLancherId("old");
        YKSpSplashScreen.setSplashScreenDuration(1234);
        Files.write(cached.toPath(), new byte[] {1});
        serve(3000, 1);
        // Stopped before the load, so nothing listens on the port and the connection fails.
        server.stop(0);

        HttpUtil.loadLauncherStatus();
        // No stored value changes to poll for, so the test waits a second of wall time for the
        // background task.
        Thread.sleep(1000);
        assertEquals("old", YKSpSplashScreen.getSplashScreenLancherId());
        assertEquals(1234, YKSpSplashScreen.getSplashScreenDuration());
        // The skip status keeps its default 0, as the load threw before writing anything.
        assertEquals(0, YKSpSplashScreen.getSplashScreenJumpOverBtStatus());
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(cached.toPath()));
    }
}
