// Stand-in for ShareSDK's WXMediaMessage (cn.sharesdk, Mob; not served by any registry).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
