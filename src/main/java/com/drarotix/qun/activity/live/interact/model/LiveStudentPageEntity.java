/*
 * Keeps the student list of a live class page: pageUsers holds the entries shown, allUsers every
 * user merged in, and userIds a set of uid strings that the no-arg constructor seeds with the
 * Xnw.getUid() id. updateUser merges by uid into allUsers and mirrors the stored object into
 * pageUsers, removeUser drops entries from pageUsers only, resetUserIds rebuilds the id set from
 * allUsers, and sortPageUsers reorders pageUsers in place by priority.
 */
package com.drarotix.qun.activity.live.interact.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.room.interact.model.LiveUserBean;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LiveStudentPageEntity implements Parcelable {

    public ArrayList<LiveUserBean> pageUsers = new ArrayList<>();
    public ArrayList<LiveUserBean> allUsers = new ArrayList<>();
    /**
     * getUserIds hands out this same set, so callers that change it change the entity's state.
     */
    private HashSet<String> userIds = new HashSet<>();

    /**
     * Linear scan by uid equality; returns -1 when nothing matches or the given uid fails the
     * T.isNotEmpty check, so such a user is always treated as new.
     */
    private int indexOfUser(LiveUserBean user) {
        if (T.isNotEmpty(user.getUid())) {
            final int count = allUsers.size();
            for (int i = 0; i < count; i++) {
                LiveUserBean userN = allUsers.get(i);
                if (user.getUid().equals(userN.getUid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void addUserId(long uid) {
        userIds.add(String.valueOf(uid));
    }

    public void addValidUserId(String uid) {
        if(T.isNotEmpty(uid)) {
            userIds.add(uid);
        }
    }

    public void updateUser(@NonNull LiveUserBean user) {
        int index = indexOfUser(user);

        LiveUserBean tmpUesr;
        // Example: if allUsers holds uid "7" at index 2, that stored object is updated in place
        // and becomes tmpUesr, so both lists point at one instance.
        if (index != -1) {
            tmpUesr = allUsers.get(index);
            tmpUesr.update(user);
        } else {
            tmpUesr = user;
            allUsers.add(user);
            if (T.isNotEmpty(user.getUid())) {
                userIds.add(user.getUid());
            }
        }

        if (T.hasItems(pageUsers)) {
            final int count = pageUsers.size();

            boolean found = false;

            // A pageUsers entry with the same uid is replaced by tmpUesr at the same index,
            // keeping its place on the page; with no match tmpUesr is appended.
            for(int i = 0; i < count; i++) {
                LiveUserBean userN = pageUsers.get(i);
                if (T.isNotEmpty(userN.getUid()) && userN.getUid().equals(user.getUid())) {
                    pageUsers.remove(i);
                    pageUsers.add(i, tmpUesr);
                    found = true;
                    break;
                }
            }
            if (!found) {
                pageUsers.add(tmpUesr);
            }
        } else {
            pageUsers.add(tmpUesr);
        }
    }

    public LiveStudentPageEntity() {
        userIds.add(String.valueOf(Xnw.getUid()));
    }

    public boolean containsUser(String uid) {
        if (T.hasItems(pageUsers)) {
            int count = pageUsers.size();
            for (int i = 0; i < count; i++) {
                LiveUserBean user = pageUsers.get(i);
                if (user.getUid() != null && user.getUid().equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public HashSet<String> getUserIds() {
        return userIds;
    }

    public boolean removeUser(String uid) {
        boolean ok = false;
        String myId = String.valueOf(Xnw.getUid());

        // Walking backwards lets remove(i) run without skipping the next entry, so every matching
        // duplicate goes; allUsers is left as is.
        for (int i = pageUsers.size() - 1; i >= 0; i--) {
            LiveUserBean user = pageUsers.get(i);
            if (T.isNotEmpty(user.getUid()) && user.getUid().equals(uid)) {
                pageUsers.remove(i);

                // The Xnw.getUid() id stays in userIds even when its own entry leaves the page.
                if (!myId.equals(uid)) {
                    userIds.remove(uid);
                }
                ok = true;
            }
        }
        return ok;
    }

    public void removeUserId(long uid) {
        userIds.remove(String.valueOf(uid));
    }

    /**
     * Ids added only through addUserId or addValidUserId that are absent from allUsers are dropped
     * here.
     */
    public void resetUserIds() {
        userIds.clear();
        if (T.hasItems(allUsers)) {
            for (LiveUserBean user : allUsers) {
                if (T.isNotEmpty(user.getUid())) {
                    userIds.add(user.getUid());
                }
            }
        }
        userIds.add(String.valueOf(Xnw.getUid()));
    }

    /**
     * Stable three-way split: pageUsers [A normal, B top, C high, D top] becomes [B, D, C, A]; a
     * user with both flags counts as top since that check comes first.
     */
    public ArrayList<LiveUserBean> sortPageUsers() {
        List<LiveUserBean> users = new ArrayList<>();
        List<LiveUserBean> users_ = new ArrayList<>();
        List<LiveUserBean> users__ = new ArrayList<>();

        Iterator<LiveUserBean> it = pageUsers.iterator();
        while(it.hasNext()) {
            LiveUserBean user = it.next();

            if(user.hasTopPriority()) {
                users.add(user);
            } else if(user.hasHighPriority()) {
                users_.add(user);
            } else {
                users__.add(user);
            }

            it.remove();
        }

        pageUsers.clear();

        pageUsers.addAll(users);
        pageUsers.addAll(users_);
        pageUsers.addAll(users__);

        return pageUsers;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the lists back in this order.
        dest.writeTypedList(pageUsers);
        dest.writeTypedList(allUsers);
    }

    /**
     * Skips the no-arg constructor, so userIds is the empty set from its field initializer until
     * an add method or resetUserIds fills it.
     */
    private LiveStudentPageEntity(Parcel in) {
        pageUsers = in.createTypedArrayList(LiveUserBean.CREATOR);
        allUsers = in.createTypedArrayList(LiveUserBean.CREATOR);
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
