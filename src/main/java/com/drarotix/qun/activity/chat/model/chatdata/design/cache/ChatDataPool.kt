/*
 * Declares an open class whose companion keeps two private int-keyed sparse arrays shared by every
 * instance.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design.cache

import android.util.SparseArray
import android.util.SparseIntArray

/**
 * Chat数据池
 */
open class ChatDataPool {
    companion object {
        private val objectPool = SparseArray<Any>()
        private val countPool = SparseIntArray()
    }
}
