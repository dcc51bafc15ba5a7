/*
 * Pairs a MyUserBean with an int state in two public fields; the nested flag annotation has no
 * members and is kept only in source, not in compiled classes.
 */
package com.drarotix.qun.activity.userinfo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UserBeanFlag {

    public int state;
    public MyUserBean user;


    public UserBeanFlag(int _state, MyUserBean user) {
        state = _state;
        this.user = user;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {
    }
}
