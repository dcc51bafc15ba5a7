/*
 * Lets a host switch a fragment's note visibility on or off.
 */
package com.drarotix.qun.activity.room.note

interface INoteFragment {
	fun setNoteVisible(noteVisible: Boolean)
}
