/*
 * A started-only service that does no work yet. onCreate stores itself as mContext, and onBind
 * returns null, so clients cannot bind to it. The task callbacks return null and do nothing. The
 * splash activity schedules it through YKAlarmUtil with ACTION_START.
 */
package com.fenviTec.houseKeeperAgenttest.activity.screen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MService extends Service {

    public static final String TAG = "YKAppInfoService";
    public static final String ACTION_START = "com.laijin.simplefinance.action.APP_INFO_SERVICE_ACTION_START";
    public static final String ACTION_STOP = "com.fenviTec.houseLoanAgent.action.APP_INFO_SERVICE_ACTION_STOP";
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Object onTaskExecute(int asyncThreadType) {
        return null;
    }

    public void onTaskComplete(int asyncThreadType, Object asyncTaskResult) {

    }
}
