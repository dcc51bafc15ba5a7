/*
 * Keeps one app-wide LiveData holding a list of LelinkServiceInfo, built through a holder class on
 * the first getInstance call; it has no initial value, so getValue returns null until a list is
 * set.
 */
package com.drarotix.qun.activity.live.replay;

import androidx.lifecycle.MutableLiveData;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public class ToupingDevicesLivedata extends MutableLiveData<List<LelinkServiceInfo>> {
    private ToupingDevicesLivedata() {
    }

    private static class InstanceHelper {
        private static ToupingDevicesLivedata instance = new ToupingDevicesLivedata();
    }

    public static ToupingDevicesLivedata getInstance() {
        return ToupingDevicesLivedata.InstanceHelper.instance;
    }
}
