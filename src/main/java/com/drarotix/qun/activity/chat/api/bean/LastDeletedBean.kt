/*
 * Immutable pair of an int index and a long id, compared by value.
 */
package com.drarotix.qun.activity.chat.api.bean

data class LastDeletedBean (val index: Int, val id: Long)
