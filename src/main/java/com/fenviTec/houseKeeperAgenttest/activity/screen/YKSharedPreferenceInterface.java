/*
 * A singleton that caches one SharedPreferences and one Editor per file name. Setters only stage
 * changes on the cached editor; nothing is saved until commit or apply is called for that name.
 * Getters read the SharedPreferences itself, so staged values are not visible before they are
 * saved. An empty name or key makes setters do nothing and makes getters return their default. The
 * two-argument getString returns null in that case.
 */
package com.fenviTec.houseKeeperAgenttest.activity.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenviTec.houseKeeperAgenttest.globle.HouseLoanApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief SharedPreference封装
 */

public class YKSharedPreferenceInterface {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile YKSharedPreferenceInterface sSharedPreferenceInterface;

    private Context mContext = null;

    /**
     * Gains one entry per distinct file name and is never cleared, so each name keeps the same
     * editor for the life of the process.
     */
    private Map<String, SharedPreferencesItem> mPrefMap = new HashMap<String, SharedPreferencesItem>();

    private YKSharedPreferenceInterface() {
        mContext = HouseLoanApplication.mContext;
    }

    public static YKSharedPreferenceInterface getInstance() {
        if (sSharedPreferenceInterface == null) {
            synchronized (YKSharedPreferenceInterface.class) {
                if (sSharedPreferenceInterface == null) {
                    sSharedPreferenceInterface = new YKSharedPreferenceInterface();
                }
            }
        }

        return sSharedPreferenceInterface;
    }

    /**
     * Staged only; call commit or apply with the same name to save it.
     */
    public void setString(String name, String key, String value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return;
        }

        getSharedPreferencesItem(name).getEditor().putString(key, value);
    }

    /**
     * Returns null for an empty name or key, but "" when the key is simply absent.
     */
    public String getString(String name, String key) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return null;
        }

        return getSharedPreferencesItem(name).getSharedPref().getString(key,
                "");
    }

    /**
     * An empty name or key gives defValue.
     */
    public String getString(String name, String key, String defValue) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        return getSharedPreferencesItem(name).getSharedPref().getString(key,
                defValue);

    }

    public void setLong(String name, String key, long value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return;
        }
        getSharedPreferencesItem(name).getEditor().putLong(key, value);
    }

    public long getLong(String name, String key, long defVaule) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return defVaule;
        }

        return getSharedPreferencesItem(name).getSharedPref().getLong(key,
                defVaule);
    }

    public void setBoolean(String name, String key, boolean value) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return;
        }

        getSharedPreferencesItem(name).getEditor().putBoolean(key, value);
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return defValue;
        }

        return getSharedPreferencesItem(name).getSharedPref().getBoolean(key,
                defValue);
    }

    /**
     * The removals are staged and need commit or apply. Because the key list comes from getAll,
     * values put on the editor but not yet saved are not removed.
     */
    public void removeAllValueByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // 逐个删除该文件中的所有键
        SharedPreferencesItem sharedPreferencesItem = getSharedPreferencesItem(name);
        Map<String, ?> map = sharedPreferencesItem.getSharedPref().getAll();
        SharedPreferences.Editor editor = sharedPreferencesItem.getEditor();
        for (String key : map.keySet()) {
            editor.remove(key);
        }
    }

    public void commit(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Saves synchronously; the boolean result of commit is discarded.
        getSharedPreferencesItem(name).getEditor().commit();
    }

    public void apply(String name) {

        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Saves asynchronously, unlike commit.
        getSharedPreferencesItem(name).getEditor().apply();
    }

    /**
     * Creates the item on the first use of a name, so every later call for that name shares one
     * editor.
     */
    private SharedPreferencesItem getSharedPreferencesItem(String name) {
        SharedPreferencesItem sharedPreferencesItem = null;
        if (mPrefMap.containsKey(name)) {
            sharedPreferencesItem = mPrefMap.get(name);
        } else {
            SharedPreferences preference = mContext.getSharedPreferences(name,
                    Context.MODE_PRIVATE);
            sharedPreferencesItem = new SharedPreferencesItem(preference);
            mPrefMap.put(name, sharedPreferencesItem);
        }

        return sharedPreferencesItem;
    }

    private static class SharedPreferencesItem {
        private SharedPreferences mSharedPref;

        private SharedPreferences.Editor mEditor;

        public SharedPreferencesItem(SharedPreferences mSharedPref) {
            this.mSharedPref = mSharedPref;
            // The editor is created once and reused across saves, so every setter for this file
            // adds to the same pending changes.
            this.mEditor = mSharedPref.edit();
        }

        public SharedPreferences getSharedPref() {
            return mSharedPref;
        }

        public SharedPreferences.Editor getEditor() {
            return mEditor;
        }
    }
}
