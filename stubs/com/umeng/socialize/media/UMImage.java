/*
 * Stand-in for the sharing service's image (com.umeng.socialize), not rebuilt here.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
