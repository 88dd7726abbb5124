/*
 * Wraps private SharedPreferences files picked by name, offering a read of the whole file, a write
 * of one string and a clear of the whole file. Each call opens the file again by name, so
 * instances share nothing but the Context they were given.
 */
package com.example.administrator.whhuimin.others;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 按名称读写的偏好设置，登录后的会员 id 保存在 "login" 下的 "id"
 */
public class PreferenceUtils {
    private Context mContext;

    public PreferenceUtils(Context mContext) {
        this.mContext = mContext;
    }

    private SharedPreferences get(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Map<String, ?> getPreference(String name) {
        return get(name).getAll();
    }

    /**
     * commit blocks until the write is stored and reports no failure to the caller.
     */
    public void setPreference(String name, String key, String value) {
        get(name).edit().putString(key, value).commit();
    }

    /**
     * Removes every key in the named file; clearing "login" also drops the saved member id.
     */
    public void clearPreference(String name) {
        get(name).edit().clear().commit();
    }
}
