/*
 * Holds one process-wide LiveData for a list of LelinkServiceInfo devices. The nested holder
 * creates it on the first getInstance call, and the private constructor keeps every observer on
 * that single instance.
 */
package com.drarotix.qun.activity.live.model.livedata;

import androidx.lifecycle.MutableLiveData;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public final class CastDevicesLivedata extends MutableLiveData<List<LelinkServiceInfo>> {

    public static CastDevicesLivedata getInstance() {
        return CastDevicesLivedata.InstanceHelper.get();
    }

    private CastDevicesLivedata() {
    }

    private static class InstanceHelper {
        private static final CastDevicesLivedata instance = new CastDevicesLivedata();

        static CastDevicesLivedata get() {
            return CastDevicesLivedata.InstanceHelper.instance;
        }
    }
}
