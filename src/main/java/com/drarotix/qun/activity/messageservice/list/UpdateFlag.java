package com.drarotix.qun.activity.messageservice.list;

/**
 * Event posted after an SMS service order; type 0 asks the service list to reload from page 1.
 */
public final class UpdateFlag {
    public final int type;

    public UpdateFlag(int type) {
        this.type = type;
    }
}
