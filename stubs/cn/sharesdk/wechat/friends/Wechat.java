// Stand-in for ShareSDK's Wechat platform (cn.sharesdk, Mob; not served by any registry).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientNotAvailable() {
        return new WechatClientNotExistException();
    }
}
