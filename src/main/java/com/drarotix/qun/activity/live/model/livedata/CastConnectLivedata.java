/*
 * Holds one process-wide Boolean LiveData. The nested holder class creates the instance lazily on
 * the first getInstance call, and the private constructor blocks other instances.
 */
package com.drarotix.qun.activity.live.model.livedata;

import androidx.lifecycle.MutableLiveData;

public final class CastConnectLivedata extends MutableLiveData<Boolean> {
    public static CastConnectLivedata getInstance() {
        return CastConnectLivedata.InstanceHelper.get();
    }

    private CastConnectLivedata() {
    }

    private static class InstanceHelper {
        private static final CastConnectLivedata instance = new CastConnectLivedata();

        static CastConnectLivedata get() {
            return InstanceHelper.instance;
        }
    }
}
