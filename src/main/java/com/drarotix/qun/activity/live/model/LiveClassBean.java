/*
 * Passes zeros, nulls, falses and 4095 to EnterClassBean's constructor and adds nothing.
 */
package com.drarotix.qun.activity.live.model;

public final class LiveClassBean extends EnterClassBean {
    public LiveClassBean() {
        super(0, 0, 0, null,null,null, 0, 0, null, false, false, false, 4095, null);
    }
}
