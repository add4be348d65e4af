// Stand-in for UMeng share's com.umeng.socialize.bean.SHARE_MEDIA (UMeng's SDK only reaches its own
// and the platforms' servers): the share platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS
}
