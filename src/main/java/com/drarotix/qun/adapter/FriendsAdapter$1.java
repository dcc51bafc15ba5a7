/*
 * Keeps a FriendData's isChecked flag and the adapter's selection in step with a checkbox that
 * carries that friend as its tag, then refreshes the adapter's HorSelect strip if there is one.
 */
package com.drarotix.qun.adapter;

import android.widget.CompoundButton;

import com.drarotix.qun.datadefine.FriendData;

class FriendsAdapter$1 implements CompoundButton.OnCheckedChangeListener {
    FriendsAdapter adapter;
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FriendData friend = (FriendData) buttonView.getTag();
        // A button with no friend tag is ignored.
        if (friend != null) {
            if (isChecked) {
                friend.isChecked = true;
                FriendsAdapter.onFriendChecked(adapter, friend);
            } else {
                friend.isChecked = false;
                FriendsAdapter.onFriendUnchecked(adapter, friend);
            }
            if (FriendsAdapter.getHorSelect(adapter) != null) {
                FriendsAdapter.getHorSelect(adapter).refreshAndScroll();
            }
        }
    }
}
