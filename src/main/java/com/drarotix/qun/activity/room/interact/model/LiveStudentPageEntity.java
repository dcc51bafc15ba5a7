/*
 * Tracks participant state for a live room page. liveUsers is the displayed, ordered list.
 * pendingUsers stores known users matched by id. userIds is a set of id strings that holds the
 * login user from construction on. upsertUser merges a user into pendingUsers, then replaces or
 * appends that user in liveUsers. removeUser drops the user from liveUsers and the id set, and
 * sortUsers groups liveUsers into idle, pending-apply and the rest. Parcelling keeps the muted
 * flag and both lists; the id set is rebuilt when read. The list-changing methods are
 * synchronized, but the id-set methods are not.
 */
package com.drarotix.qun.activity.room.interact.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArraySet;

import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LiveStudentPageEntity implements Parcelable {
    /**
     * A copy-on-write list, so unsynchronized readers such as getAllowedUserIds iterate over a
     * snapshot while synchronized methods change it.
     */
    public final CopyOnWriteArrayList<LiveUserBean> liveUsers = new CopyOnWriteArrayList<LiveUserBean>();
    public final ArrayList<LiveUserBean> pendingUsers = new ArrayList<LiveUserBean>();
    private final ArraySet<String> userIds = new ArraySet<String>();
    public boolean muted;

    /**
     * Searches pendingUsers only. A user with an empty id returns -1, so such users are always
     * added as new entries and never merged.
     */
    private int indexOfUser(LiveUserBean newOne) {
        if (!ValueUtil.isNotEmpty(newOne.getUserId())) {
            return -1;
        }
        int count = pendingUsers.size();
        for (int i = 0; i < count; i++) {
            LiveUserBean user = pendingUsers.get(i);
            if (newOne.getUserId().equals(user.getUserId())) {
                return i;
            }
        }
        return -1;
    }

    public void addUserId(long uid) {
        userIds.add(String.valueOf(uid));
    }

    public void addUserIdString(String uid) {
        if (ValueUtil.isNotEmpty(uid)) {
            userIds.add(uid);
        }
    }

    /**
     * When pendingUsers already holds the id, that existing object takes the new state and is the
     * one put in liveUsers, so both lists share one object per id. Example: pending holds A with
     * id "7", and B with id "7" is upserted. A copies B's state; if liveUsers has id "7" at index
     * 2, A replaces it there, and otherwise A is appended.
     */
    public synchronized void upsertUser(LiveUserBean user) {
        int idx = indexOfUser(user);
        LiveUserBean avatar;
        if (idx != -1) {
            avatar = pendingUsers.get(idx);
            avatar.copyStateFrom(user);
        } else {
            avatar = user;
            pendingUsers.add(avatar);
            if (ValueUtil.isNotEmpty(user.getUserId())) {
                userIds.add(user.getUserId());
            }
        }
        if (ValueUtil.isNonEmptyList(liveUsers)) {
            int count = liveUsers.size();
            boolean inserted = false;
            for (int i = 0; i < count; i++) {
                LiveUserBean oldOne = (LiveUserBean) liveUsers.get(i);
                // Entries with an empty id never match here, so each upsert of such a user appends
                // it again.
                if (ValueUtil.isNotEmpty(oldOne.getUserId()) && oldOne.getUserId().equals(user.getUserId())) {
                    // Removing and then inserting at the same index keeps the user's position in
                    // the displayed order.
                    liveUsers.remove(i);
                    liveUsers.add(i, avatar);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) {
                liveUsers.add(avatar);
            }
        } else {
            liveUsers.add(avatar);
        }
    }


    /**
     * Looks only at liveUsers; ids that exist only in pendingUsers or userIds give false.
     */
    public synchronized boolean containsUser(String uid) {
        if (ValueUtil.isNonEmptyList(liveUsers)) {
            for (int i = 0, count = liveUsers.size(); i < count; i++) {
                LiveUserBean oldOne = (LiveUserBean) liveUsers.get(i);
                if ((oldOne.getUserId() != null) && (oldOne.getUserId().equals(uid))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArraySet<String> getUserIds() {
        return userIds;
    }

    /**
     * Returns the ids of locked users in liveUsers, parsed as longs: "42" gives 42L, while a null
     * or "abc" id is skipped through the caught exception.
     */
    public List<Long> getAllowedUserIds() {
        List<Long> ret = new ArrayList<Long>();
        for (LiveUserBean item : this.liveUsers) {
            if (item.isLocked()) {
                try {
                    Long l = Long.valueOf(Objects.requireNonNull(item.getUserId()));
                    ret.add(l);
                } catch (NullPointerException | NumberFormatException e) {
                    // skip missing or non-numeric ids
                }
            }
        }
        return ret;
    }

    /**
     * Walks backward so a removal does not shift entries not yet visited, and removes every entry
     * with the id. The login user's id stays in the set, and pendingUsers is left as is. Returns
     * true if anything was removed.
     */
    public synchronized boolean removeUser(String uid) {
        boolean ret = false;
        String self = String.valueOf(AppUtils.getLoginUid());
        int count = liveUsers.size();
        for (int i = count - 1; i >= 0; i--) {
            LiveUserBean oldOne = (LiveUserBean) liveUsers.get(i);
            if (ValueUtil.isNotEmpty(oldOne.getUserId()) && oldOne.getUserId().equals(uid)) {
                liveUsers.remove(i);
                if(!self.equals(uid)) {
                    userIds.remove(uid);
                }
                ret = true;
            }
        }
        return ret;
    }

    public void removeUserId(long uid) {
        userIds.remove(String.valueOf(uid));
    }

    /**
     * Rebuilds the set from pendingUsers plus the login id, so ids added only through addUserId or
     * addUserIdString are dropped.
     */
    public void resetUserIds() {
        userIds.clear();
        if (ValueUtil.isNonEmptyArrayList(pendingUsers)) {
            for (LiveUserBean user : pendingUsers) {
                if (ValueUtil.isNotEmpty(user.getUserId())) {
                    userIds.add(user.getUserId());
                }
            }
        }
        userIds.add(String.valueOf(AppUtils.getLoginUid()));
    }

    /**
     * Stable three-way grouping: idle users first, then pending applications, then all others,
     * each group keeping its relative order.
     */
    public synchronized void sortUsers() {
        List<LiveUserBean> idles = new ArrayList<LiveUserBean>(),
                pendings = new ArrayList<LiveUserBean>(),
                connecteds = new ArrayList<LiveUserBean>();
        for (Iterator<LiveUserBean> it = new ArrayList<LiveUserBean>(liveUsers).iterator(); it.hasNext(); ) {
            LiveUserBean item = it.next();
            if (item.isIdle()) {
                idles.add(item);
            } else if (item.isPendingApply()) {
                pendings.add(item);
            } else {
                connecteds.add(item);
            }
            it.remove();
        }
        liveUsers.clear();
        liveUsers.addAll(idles);
        liveUsers.addAll(pendings);
        liveUsers.addAll(connecteds);
    }

    /**
     * Write order is the muted byte, liveUsers, then pendingUsers; the parcel constructor must
     * read in the same order. userIds is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.muted ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.liveUsers);
        dest.writeTypedList(this.pendingUsers);
    }

    public LiveStudentPageEntity() {
        // Seeds the id set with the login user, matching what resetUserIds restores.
        userIds.add(String.valueOf(AppUtils.getLoginUid()));
    }

    /**
     * The id set is not in the parcel, so it is rebuilt here from the pending users and the login
     * user.
     */
    private LiveStudentPageEntity(Parcel in) {
        this.muted = in.readByte() != 0;
        ArrayList<LiveUserBean> list = in.createTypedArrayList(LiveUserBean.CREATOR);
        this.liveUsers.clear();
        if (list != null) {
            this.liveUsers.addAll(list);
        }
        list = in.createTypedArrayList(LiveUserBean.CREATOR);
        this.pendingUsers.clear();
        if (list != null) {
            this.pendingUsers.addAll(list);
        }
        // Runs after pendingUsers is restored, because the rebuilt set is derived from it.
        resetUserIds();
    }

    public static final Parcelable.Creator<LiveStudentPageEntity> CREATOR = new Parcelable.Creator<LiveStudentPageEntity>() {
        @Override
        public LiveStudentPageEntity createFromParcel(Parcel source) {
            return new LiveStudentPageEntity(source);
        }

        @Override
        public LiveStudentPageEntity[] newArray(int size) {
            return new LiveStudentPageEntity[size];
        }
    };
}
