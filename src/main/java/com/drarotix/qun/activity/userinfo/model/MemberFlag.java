/*
 * Pairs a Member with an int state in two public fields; the nested flag annotation has no members
 * and is kept only in source.
 */
package com.drarotix.qun.activity.userinfo.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MemberFlag {
    @Retention(RetentionPolicy.SOURCE)
    public @interface flag {
    }


    public int state;
    public Member member;

    public MemberFlag(int _state, Member member) {
        state = _state;
        this.member = member;
    }
}
