/*
 * Fetches the launch screen's settings from the server at sServerUrl on a ThreadPoolManager thread
 * and writes them through YKSpSplashScreen, where the splash screen finds them on its next start.
 * The JSON status is buffered in memory and parsed. Only an id unlike the stored one triggers the
 * image download, which goes to a .part file and is then renamed into place. The id is stored only
 * once the image is in place, and the duration and skip status after that, so an exception at any
 * step leaves every later value unwritten.
 */
package com.fenviTec.houseKeeperAgenttest.utils;

import android.util.Log;

import com.fenviTec.houseKeeperAgent.utils.ThreadPoolManager;
import com.fenviTec.houseKeeperAgenttest.activity.screen.YKSpSplashScreen;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * The app's server, by default the launcher server of stubs/ on this machine.
     */
    public static String sServerUrl = "http://localhost:8765";

    /**
     * Fetches the launch image's id, address, duration and skip status in the background and stores
     * them for the next launch. A new id downloads the image to launcher.jpg first. On any error
     * nothing changes.
     */
    public static void loadLauncherStatus() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built on each run from the static sServerUrl, so a test can point it at a
                    // local server before calling.
                    URL statusUrl = new URL(sServerUrl + "/launcher");
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    get(statusUrl, body);
                    // getString, getLong and getInt throw JSONException when a key is missing or
                    // can't be read as that type, and the catch below turns that into a log line.
                    JSONObject status = new JSONObject(body.toString("UTF-8"));
                    String lancherId = status.getString("launcher_id");
                    long duration = status.getLong("duration");
                    int jumpOverBtStatus = status.getInt("jumpOverBtStatus");
                    // On a first run the stored id is empty (PreferenceStoreTest shows the default
                    // ""), so any id from the server leads to a download.
                    if (!lancherId.equals(YKSpSplashScreen.getSplashScreenLancherId())) {
                        File dir = StorageUtils.getCacheDirectory(true);
                        // Downloading into a .part file means a half-written image never sits at
                        // launcher.jpg, where the splash screen and the tests look for it.
                        File part = new File(dir, "launcher.jpg.part");
                        get(new URL(statusUrl, status.getString("image")), new FileOutputStream(part));
                        // renameTo reports failure by returning false rather than throwing; the
                        // IOException sends control to the catch before the new id is stored, so
                        // the next run tries the download again.
                        if (!part.renameTo(new File(dir, "launcher.jpg"))) {
                            throw new IOException("can't save launcher.jpg");
                        }
                        YKSpSplashScreen.setSplashScreenLancherId(lancherId);
                    }
                    // Duration and skip status are written on every successful fetch, even when
                    // the id is unchanged and nothing was downloaded.
                    YKSpSplashScreen.setSplashScreenDuration(duration);
                    YKSpSplashScreen.setSplashScreenJumpOverBtStatus(jumpOverBtStatus);
                } catch (Exception e) {
                    Log.e(TAG, "launcher status not loaded: " + e);
                }
            }
        });
    }

    /**
     * Copies the body of a GET into out and closes it. A status other than 200 throws.
     */
    private static void get(URL url, OutputStream out) throws IOException {
        // openConnection does not send anything yet; the request goes out when getResponseCode is
        // first called.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Any status but 200, including other 2xx codes, throws before a byte reaches out.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // out is closed on both the success and the error path, so the FileOutputStream the
            // caller opened is released either way.
            out.close();
            connection.disconnect();
        }
    }
}
