// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): hands a route to the Baidu Maps app.
package com.baidu.mapapi.navi;

import android.content.Context;

public final class BaiduMapNavigation {
    private BaiduMapNavigation() {
    }

    /** The Baidu Maps app's navigation is not available here: always throws. */
    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Maps navigation is not available");
    }
}
