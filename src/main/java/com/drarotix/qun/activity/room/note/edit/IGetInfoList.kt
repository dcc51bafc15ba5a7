/*
 * Lets an activity hand out a list whose element type is left open.
 */
package com.drarotix.qun.activity.room.note.edit

interface IGetInfoList {
    fun getInfoList():ArrayList<*>
}
