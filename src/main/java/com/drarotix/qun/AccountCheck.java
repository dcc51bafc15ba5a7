package com.drarotix.qun;

import android.content.Context;

import com.drarotix.qun.utils.AppUtils;

/**
 * Whether a user is logged in on this device.
 */
public final class AccountCheck {
    private AccountCheck() {
    }

    public static boolean isAccountValid(Context context) {
        return AppUtils.getLoginUid() > 0 && AppUtils.hasPassport();
    }
}
