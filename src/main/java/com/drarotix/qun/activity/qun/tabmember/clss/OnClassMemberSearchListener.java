package com.drarotix.qun.activity.qun.tabmember.clss;

import org.json.JSONObject;

/**
 * Told by the class member list when the current user's own member entry is loaded and when its
 * search panel opens or closes. Each host implements the calls it needs.
 */
public interface OnClassMemberSearchListener {

    default void onMyInfoLoaded(JSONObject myInfo) {
    }

    default void onShowSearch(ClassMemberSearchAdapter adapter) {
    }

    default void onHideSearch(boolean hidden) {
    }
}
