package com.drarotix.qun.engine.prefetch;

import com.drarotix.qun.db.DbQunMember;

import java.util.List;

/**
 * After a home-data sync, fetches the member lists of the classes in which the user holds a
 * custom role (at most five, chosen by HomeDataManager), so that their member screens open from
 * the local store.
 */
public final class PrefetchClassMembers {

    private PrefetchClassMembers() {
    }

    public static void schedulePrefetch(long gid, List<?> qunIds) {
        if (gid <= 0 || qunIds == null) {
            return;
        }
        for (Object qunId : qunIds) {
            DbQunMember.addTask(String.valueOf(qunId));
        }
    }
}
