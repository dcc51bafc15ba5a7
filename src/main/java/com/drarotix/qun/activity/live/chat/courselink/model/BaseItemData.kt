/*
 * Base list item whose private type is fixed at 1 and is read-only.
 */
package com.drarotix.qun.activity.live.chat.courselink.model

open class BaseItemData {

    private var type = 1

    fun getType(): Int {
        return type;
    }

    companion object
}
