/*
 * Stand-in for the sharing service's log (com.umeng.socialize), not rebuilt here: writes to
 * Android's log.
 */
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
