/*
 * Stand-in for the sharing service's API object (com.umeng.socialize), not rebuilt here: the
 * plain stand-in hands shares to Android's own share, so it has no result to take back.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI API = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return API;
    }

    /**
     * Empty here; the real one passes the result to the sharing platform.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
