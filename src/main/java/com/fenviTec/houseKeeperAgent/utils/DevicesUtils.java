/*
 * Builds a URL query fragment of device and app details, wraps it with location fields into a
 * GpsInfo, and reads the screen size. getGpsInfo calls getStatisticsInfo, which joins
 * getDeviceInfo (device id, encoded model, SDK level) with getCurrentAppVersionName. Callers set
 * the public cityName, latitude and longitude fields before calling getGpsInfo. The system
 * services and package lookups go through HouseLoanApplication.mContext, not the passed Activity;
 * the Activity is used only for the UUIDUtils fallback. The screen size methods are static and
 * choose the Display API by SDK level.
 */
package com.fenviTec.houseKeeperAgent.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.fenviTec.houseKeeperAgent.bean.GpsInfo;
import com.fenviTec.houseKeeperAgenttest.globle.HouseLoanApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DevicesUtils {
    private static final int REQUEST_READ_PHONE_PERMISSION = 102;
    /**
     * Set to "" in the constructor so getGpsInfo encodes an empty position, rather than passing
     * null to URLEncoder, when no city was set.
     */
    public String cityName;
    public double latitude;
    public double longitude;

    public DevicesUtils() {
        cityName = "";
    }

    private String getStatisticsInfo(Activity ac) {
        // getDeviceInfo starts with "&", so the result reads like
        // "&osInfo=Android&uuid=<id>&model=<encoded model>&osVersion=<sdk>&appVersion=<name>".
        return "&osInfo=Android" + getDeviceInfo(ac)
                + "&appVersion=" + getCurrentAppVersionName(ac);
    }

    private String getDeviceInfo(Activity ac) {
        StringBuffer buffer = new StringBuffer();
        TelephonyManager mTm = (TelephonyManager)HouseLoanApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        buffer.append("&uuid=");
        // Without READ_PHONE_STATE, getDeviceId cannot be read, so the id comes from UUIDUtils
        // instead.
        if (ContextCompat.checkSelfPermission(HouseLoanApplication.mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) { //表示未授权时
            buffer.append(UUIDUtils.getid(ac));
        } else {
            buffer.append(mTm.getDeviceId());
        }
        buffer.append("&model=");
        try {
            // Encoding keeps spaces and symbols in the model name from breaking the query; if
            // encoding fails, "&model=" is left with an empty value.
            buffer.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buffer.append("&osVersion=").append(Build.VERSION.SDK_INT);
        return buffer.toString();
    }

    private String getCurrentAppVersionName(Activity ac) {
        // Stays "" if the package lookup throws, so callers get "&appVersion=" with no value.
        String versionName = "";
        try {
            PackageInfo info = HouseLoanApplication.mContext.getPackageManager().getPackageInfo(
                    HouseLoanApplication.mContext.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error", e.toString());
        }
        return versionName;
    }

    public GpsInfo getGpsInfo(Activity ac) {
        GpsInfo gpsInfo = new GpsInfo();
        gpsInfo.statisticsInfo = getStatisticsInfo(ac);
        try {
            gpsInfo.position = URLEncoder.encode(cityName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Joined as longitude, dash, latitude: 116.4 and 39.9 give "116.4-39.9", while -74.0 and
        // 40.7 give "-74.0-40.7", so a negative value adds a second minus sign.
        gpsInfo.gpsInfo = longitude + "-" + latitude;
        gpsInfo.deviceName = "";
        return gpsInfo;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) HouseLoanApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = 0;
        // Below API 13 the older getWidth call is used; from API 13 on, getSize fills a Point and
        // x is the width.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenWidth = display.getWidth();
        } else {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) HouseLoanApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Mirrors getScreenWidth: getHeight before API 13, otherwise the y of the Point filled
            // by getSize.
            screenHeight = display.getHeight();
        } else {
            Point point = new Point();
            display.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }
}
