/*
 * Plain stand-in for UMeng share 6.0.x's SHARE_MEDIA (not served here, and no share service can be
 * had): the platforms the app offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
