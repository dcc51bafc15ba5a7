/*
 * Decides, from the channel's type and the user's role, whether a channel's family view is visible
 * for a given permission.
 */
package com.drarotix.qun.utils;

import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.datadefine.QunPermission;

public final class QunFamilyUtil {
    /**
     * A null permission and the owner both get false. Weibo channels need admin, or the join right
     * on a writable channel; notify and work channels need admin; six-item, activity and unfixed
     * channels stay false; any other channel is visible when it is not read-only.
     */
    public static boolean canViewFamily(final ChannelData cd,
                                        final QunPermission pn) {
        if (pn != null && !pn.isOwner) {
            boolean bVisible = false;
            if (cd.isWeibo()) {
                bVisible = pn.isAdmin
                        || (!cd.readonly && pn.canJoin);
            } else if (cd.isNotify() || cd.isWork()) {
                bVisible = pn.isAdmin;
            } else if(cd.hasSixItems()) {

            } else if(cd.getActivityFlag()) {

            } else if(cd.getUnfixed()) {
            } else if (!cd.readonly) {
                bVisible = true;
            }
            return bVisible;
        }
        return false;
    }

    public static final class Entry {
    }
}
