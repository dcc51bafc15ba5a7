/*
 * Keeps one app-wide Boolean LiveData, built through a holder class with no initial value; isOn
 * reads it and treats the unset null state as false, so callers always get a plain boolean.
 */
package com.drarotix.qun.activity.live.replay;

import androidx.lifecycle.MutableLiveData;

public class ToupingStateLivedata extends MutableLiveData<Boolean> {
    private ToupingStateLivedata() {
    }
    private static class InstanceHelper {
        private static ToupingStateLivedata instance = new ToupingStateLivedata();
    }
    public static ToupingStateLivedata getInstance() {
        return ToupingStateLivedata.InstanceHelper.instance;
    }
    public static boolean isOn(){
        Boolean isOn = ToupingStateLivedata.getInstance().getValue();
        return isOn == null ? false : isOn;
    }
}
