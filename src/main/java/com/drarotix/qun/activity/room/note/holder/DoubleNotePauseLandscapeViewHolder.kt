/*
 * Reuses the paused portrait holder's binding unchanged for landscape rows.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View

class DoubleNotePauseLandscapeViewHolder(rootView: View) : DoubleNotePausePortraitViewHolder(rootView)
