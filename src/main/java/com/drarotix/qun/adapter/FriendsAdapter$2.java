package com.drarotix.qun.adapter;

import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.view.MultiImageView;

/**
 * Same selection flow, driven by MultiImageView states: 2 selects and 0 deselects. Any other state
 * leaves the selection as it is but still refreshes horSelect.
 */
class FriendsAdapter$2 implements MultiImageView.OnMultiClickListener {
    FriendsAdapter adapter;
    @Override
    public int getClickMode() {
        return 0;
    }

    @Override
    public void onStateChanged(MultiImageView v, int newState) {
        FriendData friend = (FriendData) v.getTag();
        if (friend != null) {
            if (newState == 2) {
                friend.isChecked = true;
                FriendsAdapter.onFriendChecked(adapter, friend);
            } else if(newState == 0) {
                friend.isChecked = false;
                FriendsAdapter.onFriendUnchecked(adapter, friend);
            }
            if (FriendsAdapter.getHorSelect(adapter) != null) {
                FriendsAdapter.getHorSelect(adapter).refreshAndScroll();
            }
        }
    }
}
