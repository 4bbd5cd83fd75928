/*
 * Stand-in for the JPush push service SDK, which can't be had here: the calls that the app makes
 * when a screen resumes or pauses, doing nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Empty here, while the real JPush SDK uses these calls to record user-activity statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
