/*
 * Wraps Universal Image Loader's StorageUtils with the static application context, so callers need
 * no Context; it needs HouseLoanApplication.onCreate to have run first.
 */
package com.fenviTec.houseKeeperAgenttest.utils;

import com.fenviTec.houseKeeperAgenttest.globle.HouseLoanApplication;

import java.io.File;

public class StorageUtils {

    /**
     * The app's cache folder, external when preferred and writable, else internal.
     */
    public static File getCacheDirectory(boolean preferExternal) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(
                HouseLoanApplication.mContext, preferExternal);
    }
}
