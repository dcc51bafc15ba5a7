package com.drarotix.qun.activity;

import com.drarotix.qun.adapter.ChannelListAdapter;

/**
 * A screen with a channel drawer: it shows the channel that the drawer's user picked.
 */
public interface IDrawer {
    void bindItemState(ChannelListAdapter.ItemState itemState);
}
