/*
 * Callbacks that a member fragment sends to its host activity: mode switch, search tap, member tap
 * and pull-down refresh.
 */
package com.drarotix.qun.activity.qun.tabmember;

import com.drarotix.qun.activity.userinfo.model.Member;

public interface OnFragmentChangeListener {
    void onModeChanged(int isEditMode);
    void onSearchClick();
    void onMemberClick(Member user);
    // 刷新（头部下拉）
    void onRefreshRequested();
}
