package com.drarotix.qun.datadefine;

/**
 * The signed-in user as the persistent connection reports it: the user id (gid), the login
 * state, the server time and the data version.
 */
public class UserInfo {
    public long gid;
    /** The user id the object was made with. */
    public final long userId;
    public int state;
    public int time;
    public int version;

    public UserInfo(long gid, int state, int time, int version) {
        this.gid = gid;
        this.userId = gid;
        this.state = state;
        this.time = time;
        this.version = version;
    }

    public long getUid() {
        return gid;
    }
}
