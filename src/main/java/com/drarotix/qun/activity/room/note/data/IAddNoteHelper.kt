/*
 * Lets an Activity expose its AddNoteHelper to the findAddNoteHelper extensions.
 */
package com.drarotix.qun.activity.room.note.data

interface IAddNoteHelper {
    fun getAddNoteHelper(): AddNoteHelper
}
