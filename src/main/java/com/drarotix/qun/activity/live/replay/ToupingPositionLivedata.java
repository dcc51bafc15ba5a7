/*
 * Keeps one app-wide Long LiveData, built through a holder class on the first getInstance call and
 * starting at 0, so every observer shares one position value.
 */
package com.drarotix.qun.activity.live.replay;

import androidx.lifecycle.MutableLiveData;

public class ToupingPositionLivedata extends MutableLiveData<Long> {
    private ToupingPositionLivedata() {
        setValue(0L);
    }

    private static class InstanceHelper {
        private static ToupingPositionLivedata instance = new ToupingPositionLivedata();
    }

    public static ToupingPositionLivedata getInstance() {
        return ToupingPositionLivedata.InstanceHelper.instance;
    }
}
