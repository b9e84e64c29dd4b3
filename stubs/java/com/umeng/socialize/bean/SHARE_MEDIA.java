// Stand-in for the UMeng share SDK (com.umeng.socialize), written for this project:
// the platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
