/*
 * Reports whether the note page also shows a second user's notes.
 */
package com.drarotix.qun.activity.room.note.doubl

interface INotePageModel {

    fun hasOtherUser(): Boolean
}
