/*
 * Reuses the picture portrait holder's binding unchanged for landscape rows.
 */
package com.drarotix.qun.activity.room.note.holder

import android.view.View

class DoubleNotePicLandscapeViewHolder(rootView: View) : DoubleNotePicPortraitViewHolder(rootView) {
}
