/*
 * Tracks which users are selected across quns and across the friend list, which is stored as qun
 * 0. Each Qun caches its members, loaded on first lookup, as a UserList with per-user checked
 * flags and a checkedCount. A second list, userList, holds the selected users as one flat list
 * with no repeated uid. Screens use the shared object from getInstance; snapshot() stores a copy
 * as pendingInstance, commit() makes that copy the instance and release() drops both. Every copy
 * registers its own receiver, which reloads a qun when its members finish loading, keeps its
 * checks, then broadcasts ACTION_SELECTED_USERS_CHANGED.
 */
package com.drarotix.qun.domain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.db.DbPhoneUser;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserSelector {
    /**
     * The live selection returned by getInstance. It is null until first requested, and again
     * after release or after a commit with no snapshot.
     */
    private static UserSelector instance = null;
    /**
     * Copy taken by snapshot(). Its receiver stays registered until commit promotes it, or until
     * release or the next snapshot drops it.
     */
    private static UserSelector pendingInstance = null;

    private final Xnw xnwApp;
    private final DbQunMember qunMemberDb;
    private QunList qunList = new QunList();
    /**
     * Flat list of selected users. Its entries are separate User objects from the qun member
     * entries, so each has its own checked flag.
     */
    private UserList userList = new UserList();
    private MyReceiver receiver;

    /**
     * Each Qun and User entry is rebuilt through its copy constructor, so this copy shares no
     * lists or counts with the source, and it then registers its own receiver.
     */
    public UserSelector(UserSelector source) {
        xnwApp = source.xnwApp;
        qunMemberDb = source.qunMemberDb;
        qunList = new QunList(source.qunList);
        userList = new UserList(source.userList);
        registerReceiver();
    }

    private final class QunList {
        private final ArrayList quns = new ArrayList();
        private String token;

        public QunList() {
        }

        public QunList(QunList source) {
            int N = source.quns.size();
            for (int i = 0; i < N; ++i) {
                quns.add(new Qun((Qun) source.quns.get(i)));
            }
        }

        /**
         * Checks or unchecks every member of the qun and sets checkedCount to all or none.
         * Checking adds each member to the flat list, leaving entries already checked there alone.
         * Unchecking removes every member's uid from the flat list, including users also checked
         * through another qun.
         */
        public void setQunChecked(long qid, boolean chk, UserList selectedUserList) {
            int i = indexOfQun(qid);
            if (i != -1) {
                ((Qun) quns.get(i)).setSelected(chk);
                if (chk) {
                    selectedUserList.addCheckedFrom(((Qun) quns.get(i)).members);
                } else {
                    selectedUserList.removeUsersOf(((Qun) quns.get(i)).members);
                }
            }
        }

        // returns the index of the qun, loading it (qid 0 = friends) when not yet cached
        public int indexOfQun(long qid) {
            int N = quns.size();
            for (int i = 0; i < N; ++i) {
                if (((Qun) quns.get(i)).qunId == qid) {
                    return i;
                }
            }

            // On a miss the members load now. For qid 0 these are the current user's sorted
            // friends, all unchecked, skipping ids of 0 or below and entries that raise
            // NullPointerException. Other qids get the qun's stored members. So every lookup below
            // finds the qun, and a plain query such as getMemberCount caches it.
            Qun qun = new Qun(qid);
            quns.add(qun);
            if (qid == 0) {
                qun.members.users = new ArrayList();
                long uid = AppUtils.getCurrentUid();
                JSONArray friendsJson = DbFriends.getFriends((int) uid, token);
                List<JSONObject> list = DbFriends.sortFriends(friendsJson, null);
                for (int i = 0; i < friendsJson.length(); ++i) {
                    try {
                        JSONObject friend = list.get(i);
                        long friendUid = friend.optLong("id");
                        if (friendUid > 0) {
                            DbQunMember.User user = new DbQunMember.User(friendUid, false, friend.toString());
                            qun.members.users.add(user);
                        }
                    } catch (NullPointerException e) {
                    }
                }
            } else {
                qun.members.users = DbQunMember.getMembers(Long.toString(qid), token, 0);
            }
            // memberCount is fixed at load time and is not updated by later changes to the member
            // list.
            qun.memberCount = qun.members.users.size();
            return quns.size() - 1;
        }

        public int getQunMemberCount(long qid) {
            int i = indexOfQun(qid);
            if (i != -1) {
                return ((Qun) quns.get(i)).memberCount;
            }
            return 0;
        }

        public String getMemberJson(long qid, int position) {
            int i = indexOfQun(qid);
            if (i != -1) {
                return ((Qun) quns.get(i)).members.getUserJson(position);
            }
            return null;
        }

        public int getCheckedCount(long qid) {
            int i = indexOfQun(qid);
            if (i != -1) {
                return ((Qun) quns.get(i)).checkedCount;
            }
            return 0;
        }

        public boolean isMemberChecked(long qid, long uid) {
            int i = indexOfQun(qid);
            if (i != -1) {
                return ((Qun) quns.get(i)).members.isUserChecked(uid);
            }
            return false;
        }

        /**
         * Rebuilds the qun from storage and carries its checks over through checkOutFrom. Old
         * members A (checked) and B, with new members A, B and C, give A checked and checkedCount
         * 1. A checked uid missing from the new list is dropped, and the selected flag starts
         * false again.
         */
        public void reloadQun(long qid) {
            int i = indexOfQun(qid);
            Qun qun = new Qun(qid);
            if (qid == 0) {
                qun.members.users = new ArrayList();
                long uid = AppUtils.getCurrentUid();
                JSONArray friendsJson = DbFriends.getFriends((int) uid, token);
                List<JSONObject> list = DbFriends.sortFriends(friendsJson, null);
                for (int j = 0; j < friendsJson.length(); ++j) {
                    try {
                        JSONObject friend = list.get(j);
                        long friendUid = friend.optLong("id");
                        if (friendUid > 0) {
                            DbQunMember.User user = new DbQunMember.User(friendUid, false, friend.toString());
                            qun.members.users.add(user);
                        }
                    } catch (NullPointerException e) {
                    }
                }
            } else {
                qun.members.users = DbQunMember.getMembers(Long.toString(qid), token, 0);
            }
            qun.memberCount = qun.members.users.size();
            if (i != -1) {
                Qun old = (Qun) quns.get(i);
                qun.checkedCount = qun.members.checkOutFrom(old.members);
                quns.set(i, qun);
            } else {
                quns.add(qun);
            }
        }

        /**
         * Unchecks every member of every cached qun and sets each count to 0; clearAll clears the
         * flat list separately.
         */
        public void uncheckAll() {
            int N = quns.size();
            for (int i = 0; i < N; ++i) {
                ((Qun) quns.get(i)).setSelected(false);
            }
        }

        /**
         * Only checks, never unchecks. It returns the member when it has just become checked, and
         * null when it was already checked or is not in the qun.
         */
        public DbQunMember.User toggleMember(long qid, long uid) {
            int i = indexOfQun(qid);
            if (i != -1) {
                return ((Qun) quns.get(i)).checkMember(uid, true);
            }
            return null;
        }

        public void uncheckMemberInQun(long qid, long uid) {
            int i = indexOfQun(qid);
            if (i != -1) {
                ((Qun) quns.get(i)).checkMember(uid, false);
            }
        }
    }

    /**
     * An older copy is unregistered and dropped unless it is the live instance itself. With no
     * instance, no copy is made and pendingInstance ends null.
     */
    public static void snapshot() {
        if (pendingInstance != null && !pendingInstance.equals(instance)) {
            pendingInstance.unregisterReceiver();
            pendingInstance = null;
        }
        if (instance != null) {
            pendingInstance = new UserSelector(instance);
        }
    }

    /** Stops this copy listening, as release() does for the pending copy. */
    public void uninit() {
        unregisterReceiver();
    }

    /**
     * Drops the live selection and any snapshot, so the next getInstance starts empty.
     */
    public static void release() {
        if (instance != null) {
            instance.unregisterReceiver();
            instance = null;
        }
        if (pendingInstance != null) {
            pendingInstance.unregisterReceiver();
            pendingInstance = null;
        }
    }

    public static UserSelector getInstance() {
        if (instance == null) {
            instance = new UserSelector();
        }
        return instance;
    }

    /**
     * Starts with no quns loaded and no users selected, and starts listening for member loads at
     * once.
     */
    public UserSelector() {
        xnwApp = Xnw.getInstance();
        qunMemberDb = new DbQunMember();
        DbPhoneUser.init(xnwApp);
        registerReceiver();
    }

    /**
     * The null check stops a second call from registering a second receiver. unregisterReceiver
     * clears the field, so a later call can register again.
     */
    private void registerReceiver() {
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constants.ACTION_QUN_MEMBERS_LOADED);

            receiver = new MyReceiver();
            xnwApp.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            xnwApp.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public int getMemberCount(long qid) {
        return qunList.getQunMemberCount(qid);
    }

    public String getMemberJson(long qid, int position) {
        return qunList.getMemberJson(qid, position);
    }

    public int getCheckedCount(long qid) {
        return qunList.getCheckedCount(qid);
    }

    /**
     * Lists each cached qun with at least one checked member, excluding the friend list at qid 0,
     * named by the "full_name" in its stored qun data. With only some members checked, the uids
     * come in member order: 5 members with the 2nd and 4th checked give those two uids. A qun
     * whose lookup throws NullPointerException or JSONException is skipped.
     */
    public ArrayList getSelectedQuns() {
        ArrayList list = new ArrayList();
        int N = qunList.quns.size();
        for (int i = 0; i < N; ++i) {
            try {
                Qun qun = (Qun) qunList.quns.get(i);
                long qid = qun.qunId;
                if (qid > 0 && getCheckedCount(qid) > 0) {
                    String qunInfo = HomeDataManager.queryQunData(AppUtils.getCurrentUid(), Long.toString(qid));
                    JSONObject obj = new JSONObject(qunInfo);
                    String name = obj.optString("full_name");
                    // null means the whole qun is selected
                    long[] members = null;
                    if (qun.checkedCount < qun.memberCount) {
                        int checkedCount = qunList.getCheckedCount(qid);
                        members = new long[checkedCount];
                        // k ends the loop once checkedCount uids are filled, and j keeps it inside
                        // the member list.
                        for (int j = 0, k = 0; k < checkedCount && j < qun.members.users.size(); ++j) {
                            if (((DbQunMember.User) qun.members.users.get(j)).checked) {
                                members[k] = ((DbQunMember.User) qun.members.users.get(j)).uid;
                                ++k;
                            }
                        }
                    }
                    list.add(new QunWithSelectedMember(qid, name, members));
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
            }
        }
        return list;
    }

    /**
     * Counts the flat list. Entries leave it through uncheckMember, uncheckQun or clearAll.
     */
    public int getSelectedUserCount() {
        return userList.users.size();
    }

    /**
     * Compares the two counts, so a qun with no members counts as all checked (0 == 0); the lookup
     * loads the qun if needed.
     */
    public boolean isAllChecked(long qid) {
        return qunList.getCheckedCount(qid) == qunList.getQunMemberCount(qid);
    }

    public boolean isMemberChecked(long qid, long uid) {
        return qunList.isMemberChecked(qid, uid);
    }

    /**
     * The user joins the flat list only when the qun reports a newly checked member, so checking
     * twice or checking an unknown uid changes nothing.
     */
    public void checkMember(long qid, long uid) {
        DbQunMember.User user = qunList.toggleMember(qid, uid);
        if (user != null) {
            userList.addUser(user);
        }
    }

    public void checkQun(long qid) {
        qunList.setQunChecked(qid, true, userList);
    }

    /**
     * The quns stay cached; only their checks and the flat list are cleared.
     */
    public void clearAll() {
        userList.clearUsers();
        qunList.uncheckAll();
    }

    /**
     * Unchecks the uid in this qun only, but removes it from the flat list entirely, even if
     * another qun still has it checked.
     */
    public void uncheckMember(long qid, long uid) {
        qunList.uncheckMemberInQun(qid, uid);
        userList.uncheckUser(uid, true);
    }

    /**
     * The qun's members are also dropped from the selected users.
     */
    public void uncheckQun(long qid) {
        qunList.setQunChecked(qid, false, userList);
    }

    private final class UserList {
        /**
         * Lookups by uid scan in order and use the first match.
         */
        ArrayList users;

        public UserList() {
            users = new ArrayList();
        }

        public UserList(UserList source) {
            int N = source.users.size();
            users = new ArrayList();
            for (int i = 0; i < N; ++i) {
                users.add(new DbQunMember.User((DbQunMember.User) source.users.get(i)));
            }
        }

        /**
         * Marks the uid checked and returns it only when it is present and was unchecked;
         * otherwise it returns null, which callers use so a member is counted once.
         */
        private DbQunMember.User checkOutByUid(long uid) {
            int i = indexOfUid(uid);
            if (i != -1 && !((DbQunMember.User) users.get(i)).checked) {
                ((DbQunMember.User) users.get(i)).checked = true;
                return (DbQunMember.User) users.get(i);
            }
            return null;
        }

        private int indexOfUid(long uid) {
            int N = users.size();
            for (int i = 0; i < N; ++i) {
                if (((DbQunMember.User) users.get(i)).uid == uid) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns the flat-list entry that became checked, or null when the uid is already there
         * and checked. A new entry is a fresh User built from the uid and json with checked true,
         * not the caller's object.
         */
        DbQunMember.User addUser(DbQunMember.User user) {
            int i = indexOfUid(user.uid);
            if (i != -1) {
                if (((DbQunMember.User) users.get(i)).checked) {
                    return null;
                }
                ((DbQunMember.User) users.get(i)).checked = true;
                return (DbQunMember.User) users.get(i);
            }

            DbQunMember.User newUser = new DbQunMember.User(user.uid, true, user.json);
            users.add(newUser);

            return (DbQunMember.User) users.get(users.size() - 1);
        }

        /**
         * Returns true only when the entry was checked before, and false for an absent uid. With
         * remove true, the entry is removed whether or not it was checked.
         */
        boolean uncheckUser(long uid, boolean remove) {
            boolean res = false;
            int i = indexOfUid(uid);
            if (i != -1) {
                if (((DbQunMember.User) users.get(i)).checked) {
                    ((DbQunMember.User) users.get(i)).checked = false;
                    res = true;
                }

                if (remove) {
                    users.remove(i);
                }
            }
            return res;
        }

        /**
         * Returns how many checked source users became newly checked here; unchecked source
         * entries are ignored.
         */
        int addCheckedFrom(UserList src) {
            int N = src.users.size();
            int count = 0;
            for (int i = 0; i < N; ++i) {
                if (((DbQunMember.User) src.users.get(i)).checked) {
                    DbQunMember.User user = addUser((DbQunMember.User) src.users.get(i));
                    if (user != null)
                        ++count;
                }
            }
            return count;
        }

        /**
         * Returns the resulting checked count, all entries or 0, which setSelected stores as
         * checkedCount.
         */
        int checkAll(boolean check) {
            int N = users.size();
            for (int i = 0; i < N; ++i) {
                ((DbQunMember.User) users.get(i)).checked = check;
            }
            return check ? N : 0;
        }

        void clearUsers() {
            users.clear();
        }

        private void removeUsersOf(UserList src) {
            int N = src.users.size();
            for (int i = 0; i < N; ++i) {
                uncheckUser(((DbQunMember.User) src.users.get(i)).uid, true);
            }
        }

        String getUserJson(int position) {
            if (position >= 0 && position < users.size()) {
                return ((DbQunMember.User) users.get(position)).getJson();
            }
            return null;
        }

        boolean isUserChecked(long uid) {
            int i = indexOfUid(uid);
            if (i != -1) {
                return ((DbQunMember.User) users.get(i)).checked;
            }
            return false;
        }

        /**
         * Checks here every uid that is checked in src. It returns how many of them were found
         * unchecked, which reloadQun stores as the new checkedCount.
         */
        int checkOutFrom(UserList src) {
            int N = src.users.size();
            int count = 0;
            for (int i = 0; i < N; ++i) {
                if (((DbQunMember.User) src.users.get(i)).checked) {
                    DbQunMember.User user = checkOutByUid(((DbQunMember.User) src.users.get(i)).uid);
                    if (user != null)
                        ++count;
                }
            }
            return count;
        }

    }

    /**
     * Cached state of one qun, or of the friend list at id 0. checkedCount is kept in step by
     * checkMember, setSelected and reloadQun.
     */
    private final class Qun {
        protected UserList members;
        public long qunId;
        public boolean selected;
        public int memberCount;
        protected int checkedCount;

        public Qun(long id) {
            qunId = id;
            selected = false;
            members = new UserList();
            memberCount = 0;
            checkedCount = 0;
        }

        public Qun(Qun source) {
            qunId = source.qunId;
            selected = source.selected;
            members = new UserList(source.members);
            memberCount = source.memberCount;
            checkedCount = source.checkedCount;
        }

        /**
         * When checking, the count goes up and the member is returned only on a change. When
         * unchecking, the count goes down only if the member was checked, and the result is null.
         */
        public DbQunMember.User checkMember(long uid, boolean check) {
            if (check) {
                DbQunMember.User user = members.checkOutByUid(uid);
                if (user != null) {
                    ++checkedCount;
                }
                return user;
            } else {
                boolean ret = members.uncheckUser(uid, false);
                if (ret)
                    --checkedCount;
            }
            return null;
        }

        public void setSelected(boolean chk) {
            selected = chk;
            checkedCount = members.checkAll(chk);
        }
    }

    /**
     * Makes the pending copy live. If nothing was snapshotted, instance becomes null and the next
     * getInstance creates a fresh one.
     */
    // ---- the same selection under the names older screens use

    public int getSelectedCount() {
        return getSelectedUserCount();
    }

    /**
     * Counts the checked members of one qun, not the flat list, and the lookup may load the qun.
     */
    public int getMemberSelectedCount(long qid) {
        return getCheckedCount(qid);
    }

    public void selectQun(long qid) {
        checkQun(qid);
    }

    public void selectMember(long qid, long uid) {
        checkMember(qid, uid);
    }

    public void unselectQun(long qid) {
        uncheckQun(qid);
    }

    public void unselectMember(long qid, long uid) {
        uncheckMember(qid, uid);
    }

    public void unselectAll() {
        clearAll();
    }

    public boolean isSelectedMember(long qid, long uid) {
        return isMemberChecked(qid, uid);
    }

    public boolean isSelectedFullQun(long qid) {
        return isAllChecked(qid);
    }

    public static void commit() {
        // The live instance stops listening unless it is the same object being promoted.
        if (instance != null && !instance.equals(pendingInstance)) {
            instance.unregisterReceiver();
        }
        instance = pendingInstance;
        pendingInstance = null;
    }

    private void sendBroadcastIntent() {
        Intent intent = new Intent(Constants.ACTION_SELECTED_USERS_CHANGED);
        xnwApp.sendBroadcast(intent);
    }

    private final class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_QUN_MEMBERS_LOADED)) {
                String aid = intent.getStringExtra("qid");
                if (aid == null)
                    return;
                // Ids starting with "ng." are ignored, as are ids that do not parse as long.
                if (aid.startsWith("ng.")) {
                    return;
                }
                int err = intent.getIntExtra("err", -1);
                if (err == 0) {
                    long qid;
                    try {
                        qid = Long.parseLong(aid);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A qun not yet cached is loaded here too, because reloadQun looks it up
                    // first.
                    qunList.reloadQun(qid);
                }

                // Sent after a successful reload and also when err is not 0; ids skipped above
                // send nothing.
                sendBroadcastIntent();
            }
        }
    }
}
