package com.drarotix.qun.engine;

import android.content.Context;

import com.drarotix.qun.controller.FriendsManager;

/**
 * The friend-list sync under the names two settings screens use; both hand on to
 * controller.FriendsManager, which keeps the local friend table (FriendsContentProvider).
 */
public final class FriendDbHelper {

    private FriendDbHelper() {
    }

    /** Syncs gid's friend list from the server (force is not needed by this sync). */
    public static void refreshFriends(Context context, long gid, boolean force) {
        FriendsManager.getInstance().start(context, gid, force);
    }

    /** Same as refreshFriends. */
    public static void syncFriends(Context context, long gid, boolean force) {
        refreshFriends(context, gid, force);
    }
}
