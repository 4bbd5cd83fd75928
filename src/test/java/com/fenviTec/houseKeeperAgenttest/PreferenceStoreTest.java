/*
 * Pins down how YKSharedPreferenceInterface and YKSpSplashScreen behave on Android
 * SharedPreferences: setters only stage edits for a file name, reads see them after commit or
 * apply, removeAllValueByName stages a clear, and an empty file name or key is ignored. The splash
 * test also fixes the defaults and the underlying file and key names.
 */
package com.fenviTec.houseKeeperAgenttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSharedPreferenceInterface;
import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSpSplashScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private YKSharedPreferenceInterface store;
    private SharedPreferences file;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Clears the singleton so the store uses this test's application.
        Launcher.resetPreferences();
        store = YKSharedPreferenceInterface.getInstance();
        // A direct handle on the same "file" preferences, to see what actually reached storage.
        file = RuntimeEnvironment.getApplication().getSharedPreferences("file", Context.MODE_PRIVATE);
    }

    @Test
    public void splashScreenValuesPersistThroughTheSetters() {
        // Defaults before anything is stored: an empty id, 0 duration, 0 skip status and first-in
        // true.
        assertEquals("", YKSpSplashScreen.getSplashScreenLancherId());
        assertEquals(0, YKSpSplashScreen.getSplashScreenDuration());
        assertEquals(0, YKSpSplashScreen.getSplashScreenJumpOverBtStatus());
        assertTrue(YKSpSplashScreen.getSplashScreenIsFirsrIn());

        YKSpSplashScreen.setSplashScreenLancherId("42");
        YKSpSplashScreen.setSplashScreenDuration(3000);
        YKSpSplashScreen.setSplashScreenJumpOverBtStatus(1);
        YKSpSplashScreen.setSplashScreenIsFirsrIn(false);

        // Reads the backing file directly: the id is under launcher_id and the duration under
        // duration in yk_splash_screen.
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("yk_splash_screen", Context.MODE_PRIVATE);
        assertEquals("42", stored.getString("launcher_id", null));
        assertEquals(3000, stored.getLong("duration", 0));
        assertEquals(1, YKSpSplashScreen.getSplashScreenJumpOverBtStatus());
        assertFalse(YKSpSplashScreen.getSplashScreenIsFirsrIn());
    }

    @Test
    public void stagedEditsAreUnseenUntilCommitOrApply() {
        store.setString("file", "s", "v");
        store.setLong("file", "l", 7);
        store.setBoolean("file", "b", true);
        // Still only staged: the two-argument getString gives "" and getLong gives its default.
        assertEquals("", store.getString("file", "s"));
        assertEquals(0, store.getLong("file", "l", 0));
        store.commit("file");
        assertEquals("v", file.getString("s", null));
        assertEquals(7, store.getLong("file", "l", 0));
        assertTrue(store.getBoolean("file", "b", false));

        store.setString("file", "s", "w");
        store.apply("file");
        // apply makes the value visible to reads at once, even though its disk write happens
        // later.
        assertEquals("w", store.getString("file", "s", "d"));
    }

    @Test
    public void removeAllValueByNameEmptiesTheFileOnCommit() {
        store.setString("file", "a", "1");
        store.setLong("file", "b", 2);
        store.commit("file");
        // Only staged: both values stay in the file until the next commit.
        store.removeAllValueByName("file");
        assertEquals(2, file.getAll().size());
        store.commit("file");
        assertTrue(file.getAll().isEmpty());
    }

    @Test
    public void emptyNameOrKeyIsIgnoredAndReadsTheDefault() {
        // With an empty file name nothing is staged anywhere.
        store.setString("", "s", "v");
        store.setLong("file", "", 7);
        store.commit("file");
        // Committing under an empty name does nothing and doesn't throw.
        store.commit("");
        assertTrue(file.getAll().isEmpty());

        // The two-argument getString gives null for an empty file name, unlike the "" it gives for
        // a missing key.
        assertNull(store.getString("", "s"));
        assertEquals("d", store.getString("file", "", "d"));
        assertEquals(5, store.getLong("", "l", 5));
        // A null key also gives the default.
        assertTrue(store.getBoolean("file", null, true));
    }
}
