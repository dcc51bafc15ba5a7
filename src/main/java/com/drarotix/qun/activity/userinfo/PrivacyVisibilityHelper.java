/*
 * Decides whether a privacy-restricted item is shown. It is always shown to oneself. For exchange
 * 1 or 3 it is hidden when the setting passes isMyself, for 0, 2 or 4 when it passes isMyself or
 * isFriend. Any other exchange value shows it.
 */
package com.drarotix.qun.activity.userinfo;

import com.drarotix.qun.activity.userinfo.model.MyUserBean;

public final class PrivacyVisibilityHelper {
    public static boolean isVisible(boolean isMyself, int exchange, String setting) {
        if(isMyself) return true;
        if (exchange == 1 || exchange == 3) {
            if (MyUserBean.PrivacySetting.isMyself(setting)) return  false;
        } else if (exchange == 0 || exchange == 2 || exchange == 4) {
            if (MyUserBean.PrivacySetting.isMyself(setting) || MyUserBean.PrivacySetting.isFriend(setting))  return  false;
        }
        return true;
    }

}
