/*
 * Describes an item shown as a named tip with text and background colours.
 */
package com.drarotix.qun.activity.room.note.model

interface TipBean {
    fun getShowName(): String
    fun getColor():Int
    fun getBgColor():Int
}
