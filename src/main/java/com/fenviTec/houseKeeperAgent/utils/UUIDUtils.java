/*
 * Gives a random UUID string kept in the private preference file "uuid", so later calls return the
 * same id until the app's data is cleared.
 */
package com.fenviTec.houseKeeperAgent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UUIDUtils {

    /**
     * A random id made on the first call and kept for this install.
     */
    public static String getid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes to disk before returning, so the id is stored even if the process ends
            // right after.
            sp.edit().putString("uuid", id).commit();
        }
        return id;
    }
}
