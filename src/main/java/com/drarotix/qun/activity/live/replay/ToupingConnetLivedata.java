/*
 * Keeps one app-wide Boolean LiveData, built through a holder class on the first getInstance call
 * and set to false at construction, so every observer shares one flag.
 */
package com.drarotix.qun.activity.live.replay;

import androidx.lifecycle.MutableLiveData;

public class ToupingConnetLivedata extends MutableLiveData<Boolean> {
    private ToupingConnetLivedata() {
        setValue(false);
    }

    private static class InstanceHelper {
        private static ToupingConnetLivedata instance = new ToupingConnetLivedata();
    }

    public static ToupingConnetLivedata getInstance() {
        return ToupingConnetLivedata.InstanceHelper.instance;
    }
}
