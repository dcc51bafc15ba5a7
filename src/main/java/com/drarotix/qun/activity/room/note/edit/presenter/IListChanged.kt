/*
 * Callback that a presenter invokes after its item list changes.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

interface IListChanged {
    fun onListChanged()
}
