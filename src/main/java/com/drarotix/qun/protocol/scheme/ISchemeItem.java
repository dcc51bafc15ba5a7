package com.drarotix.qun.protocol.scheme;

import android.app.Activity;

/**
 * 支付回调与应用内打开Https协议
 */
public interface ISchemeItem {

    /**
     *
     * 处理 scheme
     * @param activity 当前页
     * @param uriString 完整 scheme 路径
     * @return 已处理时返回 true
     */
    boolean handle(Activity activity, String uriString);
}
