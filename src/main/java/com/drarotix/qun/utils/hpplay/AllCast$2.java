/*
 * Pin-code listener bound to one AllCast. It logs each parse result, and when the result code is 1
 * it connects that AllCast's player to the returned service info.
 */
package com.drarotix.qun.utils.hpplay;

import com.hpplay.sdk.source.browse.api.IPinCodeListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.drarotix.qun.utils.hpplay.utils.Logger;

class AllCast$2 implements IPinCodeListener {
    final AllCast allCast;

    AllCast$2(AllCast allCast) {
        this.allCast = allCast;
    }

    @Override
    public void onParceResult(int resultCode, LelinkServiceInfo info) {
        Logger.debug("AllCast", "addPinCodeServiceInfo resultCode:" + resultCode + " info:" + info);
        if (resultCode == 1) {
            AllCast.getPlayer(this.allCast).connect(info);
        }
    }
}
