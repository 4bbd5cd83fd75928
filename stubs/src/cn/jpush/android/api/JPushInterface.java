package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service SDK, which can't be had here: the calls that the app makes
 * when a screen resumes or pauses, doing nothing.
 */
public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
