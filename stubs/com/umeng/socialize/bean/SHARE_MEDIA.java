/*
 * Stand-in for the sharing service's platform list (com.umeng.socialize), a sign-in and sharing
 * service that is not rebuilt here.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only three platforms; the real enum has many.
     */
    QQ, WEIXIN, WEIXIN_CIRCLE
}
