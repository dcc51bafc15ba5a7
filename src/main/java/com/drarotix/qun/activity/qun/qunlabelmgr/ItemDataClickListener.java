package com.drarotix.qun.activity.qun.qunlabelmgr;

import com.drarotix.qun.datadefine.ChannelData;

/**
 * 标签(班级)
 */
public interface ItemDataClickListener<T extends ChannelData> {
    /**
     * Both callbacks take the base ChannelData type, so the generic parameter T does not narrow
     * what an implementer receives.
     */
    void onItemSelected(ChannelData item);

    void onItemDeleted(ChannelData item);

}
