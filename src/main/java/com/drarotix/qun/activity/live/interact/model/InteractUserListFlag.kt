package com.drarotix.qun.activity.live.interact.model

import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import java.util.ArrayList

/**
 * 房间用户列表,视频用户列表， 音视频房间的用户同步
 */

data class InteractUserListFlag(val list: ArrayList<LiveUserBean>)
