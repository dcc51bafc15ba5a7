/*
 * Keeps a list of SubQunBean items and a selected index, which is -1 until set, and picks the
 * current item from that list or else from class data.
 */
package com.drarotix.qun.activity.live.model

import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.utils.ValueUtil

class SubQunModel {
    var subQunListFromList: ArrayList<SubQunBean>? = null
    private var currentPosition = -1
    var myCurrentPosition: Int
        get() = currentPosition
        set(currentPosition) {
            this.currentPosition = currentPosition
        }

    /**
     * 优先取列表中当前选中的子群，否则取班级数据（classData）中的第一个
     */
    fun currentSubQun(classData: EnterClassModel?): SubQunBean? {
        // An index of -1 or one past the end falls back to the first entry of classData's
        // subQunList, or to null when that list fails the ValueUtil check.
        if (ValueUtil.isNonEmptyArrayList(subQunListFromList) && currentPosition in 0..subQunListFromList!!.size - 1) {

            return subQunListFromList?.get(this.currentPosition)
        }
        return if (ValueUtil.isNonEmptyArrayList(classData?.subQunList)) {
            classData?.subQunList?.get(0)
        } else null
    }
}
