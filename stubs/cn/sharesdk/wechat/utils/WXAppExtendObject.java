// Stand-in for ShareSDK's WXAppExtendObject (cn.sharesdk, Mob; not served by any registry).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
