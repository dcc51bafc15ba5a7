/*
 * Callback pair that reports when a channel item of any ChannelData subtype is selected or
 * deleted.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr;

import com.drarotix.qun.datadefine.ChannelData;

/**
 * 标签(班级)
 */
public interface ItemDataClickListener<T extends ChannelData> {
    void onItemSelected(T item);

    void onItemDeleted(T item);

}
