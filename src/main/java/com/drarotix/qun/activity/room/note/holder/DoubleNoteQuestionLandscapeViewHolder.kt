/*
 * Reuses DoubleNoteQuestionPortraitViewHolder for landscape rows, with no overrides.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View

class DoubleNoteQuestionLandscapeViewHolder(rootView: View) : DoubleNoteQuestionPortraitViewHolder(rootView)
