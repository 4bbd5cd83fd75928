/*
 * Keeps the Application object in a static field as it is created, so code without a Context, such
 * as StorageUtils, can reach one; before onCreate runs the field is null.
 */
package com.fenviTec.houseKeeperAgenttest.globle;

import android.app.Application;
import android.content.Context;

public class HouseLoanApplication extends Application {

    /**
     * The application context that the utility classes use.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
