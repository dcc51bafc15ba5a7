package com.drarotix.qun.activity.room.note.edit

import com.drarotix.qun.activity.base.BaseActivity

/**
 * Returns the activity's list when it implements IGetInfoList, otherwise null.
 */
fun BaseActivity.findInfoList():ArrayList<*>? {
    if(this is IGetInfoList){
        return getInfoList()
    }
    return null
}
