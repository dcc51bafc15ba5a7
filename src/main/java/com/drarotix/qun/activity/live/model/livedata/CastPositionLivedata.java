/*
 * A process-wide LiveData of Long that starts at 0 and is reached through getInstance, which
 * returns one shared object.
 */
package com.drarotix.qun.activity.live.model.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * 进度livedata
 **/
public final class CastPositionLivedata extends MutableLiveData<Long> {

    public CastPositionLivedata() {
        setValue(0L);
    }

    public static CastPositionLivedata getInstance() {
        return CastPositionLivedata.InstanceHelper.instance;
    }

    private static class InstanceHelper {
        /**
         * The holder class creates the instance the first time getInstance reads it.
         */
        private static CastPositionLivedata instance = new CastPositionLivedata();
    }
}
