// Stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk, Mob; not served by any
// registry): WeChat is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
