/*
 * Groups a case's media under a type code, and the group's first media is used for id lookups.
 */
package com.drarotix.qun.activity.room.cases

import androidx.annotation.Keep

@Keep
data class CaseItem(
    var type: Int,
    var items: List<CaseMediaBean>? = null
){
    val bean: CaseMediaBean?
        get() {
            items?.let {
                return if (it.isNotEmpty()) {
                    it[0]
                } else {
                    null
                }
            }
            return null
        }

    /**
     * Returns 0 when the group has no media, so 0 cannot tell an empty group apart from an id of
     * 0.
     */
    fun getId(): Long {
        bean?.let {
            return it.id
        }
        return 0
    }
}
