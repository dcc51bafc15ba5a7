// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk, Mob; not served by any registry).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientNotAvailable() {
        return new WechatClientNotExistException();
    }
}
