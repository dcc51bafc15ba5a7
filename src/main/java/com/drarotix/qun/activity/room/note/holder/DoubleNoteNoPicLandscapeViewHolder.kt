/*
 * Reuses the no-picture portrait holder's binding unchanged for landscape rows.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View

class DoubleNoteNoPicLandscapeViewHolder(rootView: View) : DoubleNoteNoPicPortraitViewHolder(rootView)
