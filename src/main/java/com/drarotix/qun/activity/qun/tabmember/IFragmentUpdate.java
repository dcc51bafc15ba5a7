/*
 * Lets a host push grouped member lists into a fragment and end its pull-to-refresh.
 */
package com.drarotix.qun.activity.qun.tabmember;

import java.util.List;

public interface IFragmentUpdate {
    void setMembers(List<MemberCategory> members);
    void finishRefresh();
}
