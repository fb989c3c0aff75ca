// Stand-in for Umeng share (com.umeng.socialize), whose share service can't be reached here:
// the share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
