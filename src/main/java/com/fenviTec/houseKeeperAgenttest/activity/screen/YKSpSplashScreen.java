/*
 * Static accessors for the splash settings kept in the "yk_splash_screen" preference file. Each
 * setter stages its value and commits at once, so the value is saved before the method returns.
 * The getters supply defaults when nothing is stored: "" for the launcher id, 0 for the duration,
 * 0 for the skip status and true for the first-run flag.
 */
package com.fenviTec.houseKeeperAgenttest.activity.screen;

/**
 * @brief 欢迎页面数据中转中心
 */

public class YKSpSplashScreen {
    private static final String KSplashScreenSpName = "yk_splash_screen";    // SharedPreference的名字

    private static final String KSplashScreenLancherIdKey = "launcher_id";    // 欢迎页图片的id

    private static final String KSplashScreenDurationKey = "duration"; // 欢迎页时间

    private static final String KSplashScreenJumpOverBtStatusKey = "jumpOverBtStatus"; // 跳过按钮 1：显示


    private static final String KSplashScreenIsFirsrInKey = "in_splash_screen_status";    // 用于只启动一次定时器任务,只有true时才进行任务

    /** * 设置欢迎页图片id */
    public static void setSplashScreenLancherId(String lancherId) {
        YKSharedPreferenceInterface.getInstance().setString(KSplashScreenSpName, KSplashScreenLancherIdKey, lancherId);
        YKSharedPreferenceInterface.getInstance().commit(KSplashScreenSpName);
    }

    /** * 获得欢迎页图片id */
    public static String getSplashScreenLancherId() {
        // The two-argument getString returns "" when no id has been stored.
        return YKSharedPreferenceInterface.getInstance().getString(KSplashScreenSpName, KSplashScreenLancherIdKey);
    }

    /** * 设置欢迎页显示时间 */
    public static void setSplashScreenDuration(long dutation) {
        YKSharedPreferenceInterface.getInstance().setLong(KSplashScreenSpName, KSplashScreenDurationKey, dutation);
        YKSharedPreferenceInterface.getInstance().commit(KSplashScreenSpName);
    }

    /** * 获得欢迎页显示时间 */
    public static long getSplashScreenDuration() {
        // A default of 0 makes the splash timer fire without delay.
        return YKSharedPreferenceInterface.getInstance().getLong(KSplashScreenSpName, KSplashScreenDurationKey, 0);
    }

    /**
     * 设置是否有跳过按钮
     */
    public static void setSplashScreenJumpOverBtStatus(int status){
        // The int is stored as a long, so the getter must read it with getLong and cast it back;
        // reading this key with getInt would fail with a type mismatch.
        YKSharedPreferenceInterface.getInstance().setLong(KSplashScreenSpName, KSplashScreenJumpOverBtStatusKey, status);
        YKSharedPreferenceInterface.getInstance ().commit(KSplashScreenSpName);
    }

    /**
     * 获得是否有跳过按钮,0:false ,1:ture
     */
    public static int getSplashScreenJumpOverBtStatus(){
        return (int)YKSharedPreferenceInterface.getInstance().getLong(KSplashScreenSpName, KSplashScreenJumpOverBtStatusKey, 0);
    }

    /** * 设置是否有第一次启动页面 */
    public static void setSplashScreenIsFirsrIn(boolean isFirsrIn) {
        // Committing at once saves the cleared flag before the splash screen schedules its alarms.
        YKSharedPreferenceInterface.getInstance ().setBoolean(KSplashScreenSpName, KSplashScreenIsFirsrInKey, isFirsrIn);
        YKSharedPreferenceInterface.getInstance ().commit (KSplashScreenSpName);
    }

    /** * 获得是否有第一次启动页面 */
    public static boolean getSplashScreenIsFirsrIn() {
        // Defaults to true, so a fresh install counts as the first launch.
        return YKSharedPreferenceInterface.getInstance().getBoolean(KSplashScreenSpName, KSplashScreenIsFirsrInKey, true);
    }


}
