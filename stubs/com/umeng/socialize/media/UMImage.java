/*
 * Stand-in for the sharing service's image (com.umeng.socialize), not rebuilt here: Android's own
 * text share, which the stand-in hands on to, carries no thumbnail, so nothing is kept.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
