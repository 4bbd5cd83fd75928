/*
 * Runs DevicesUtils.getGpsInfo against a started HomeActivity under Robolectric and checks each
 * GpsInfo field's exact text, without and with READ_PHONE_STATE, plus the screen size getters.
 * Without the permission the uuid part of statisticsInfo is a 36-character install id that stays
 * the same across DevicesUtils instances; with the permission, the TelephonyManager's device id
 * takes its place.
 */
package com.fenviTec.houseKeeperAgenttest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fenviTec.houseKeeperAgent.bean.GpsInfo;
import com.fenviTec.houseKeeperAgent.utils.DevicesUtils;
import com.fenviTec.houseKeeperAgenttest.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicesUtilsTest {

    private Activity activity;
    private DevicesUtils devicesUtils;

    @Before
    public void setUp() {
        // setup drives the activity through create, start and resume, so it serves as a fully
        // started Context.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        devicesUtils = new DevicesUtils();
    }

    /**
     * The expected statisticsInfo: a query fragment that starts with '&' and ends with
     * appVersion=1.0.
     */
    private static String statistics(String uuid) {
        return "&osInfo=Android&uuid=" + uuid + "&model=" + Build.MODEL
                + "&osVersion=" + Build.VERSION.SDK_INT + "&appVersion=1.0";
    }

    @Test
    public void gpsInfoWithoutPhonePermissionUsesTheInstallId() {
        // getGpsInfo reads these public fields as they are, so the test sets them directly.
        devicesUtils.cityName = "北京 东城";
        devicesUtils.longitude = -74.0;
        devicesUtils.latitude = 40.7;
        GpsInfo gpsInfo = devicesUtils.getGpsInfo(activity);
        // The id is the text between "&uuid=" and the next '&'.
        String uuid = gpsInfo.statisticsInfo.split("&uuid=")[1].split("&")[0];
        // 36 characters is the length of UUID.randomUUID().toString(), the form UUIDUtils
        // produces.
        assertEquals(36, uuid.length());
        assertEquals(statistics(uuid), gpsInfo.statisticsInfo);
        // position is the city name URL-encoded as UTF-8 in form style, so the space becomes '+'.
        assertEquals("%E5%8C%97%E4%BA%AC+%E4%B8%9C%E5%9F%8E", gpsInfo.position);
        // Longitude and latitude are joined with '-', so -74.0 and 40.7 give "-74.0-40.7".
        assertEquals("-74.0-40.7", gpsInfo.gpsInfo);
        assertEquals("", gpsInfo.deviceName);

        // A fresh instance gives the same id, so the id comes from stored preferences rather than
        // from the instance.
        assertEquals("the same id on every call", gpsInfo.statisticsInfo,
                new DevicesUtils().getGpsInfo(activity).statisticsInfo);
        // A fresh instance with its coordinate fields unset gives 0.0 for both.
        assertEquals("0.0-0.0", new DevicesUtils().getGpsInfo(activity).gpsInfo);
    }

    @Test
    public void gpsInfoWithPhonePermissionUsesTheDeviceId() {
        // Grants the permission to the application and sets the device id that the shadow
        // TelephonyManager returns; the statistics text then carries that id in place of the
        // install id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals(statistics("356938035643809"), devicesUtils.getGpsInfo(activity).statisticsInfo);
    }

    @Test
    public void screenSizeIsTheDisplays() {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, DevicesUtils.getScreenWidth());
        assertEquals(metrics.heightPixels, DevicesUtils.getScreenHeight());
    }
}
