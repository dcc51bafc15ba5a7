/*
 * Row model: type picks the adapter layout, defaulting to 1; users may be null.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

import com.drarotix.qun.activity.room.interact.model.LiveUserBean

/**
 * 直播连麦列表的条目数据
 */
open class LiveConnectingItemData {

    var type = 1
    private var text: String = ""
    var users:ArrayList<LiveUserBean>? = null

    companion object
}
