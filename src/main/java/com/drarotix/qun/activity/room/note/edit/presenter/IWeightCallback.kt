/*
 * Callback interface that delivers a changed weight as an integer.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

interface IWeightCallback {
    fun onWeightChanged(weight: Int)
}
