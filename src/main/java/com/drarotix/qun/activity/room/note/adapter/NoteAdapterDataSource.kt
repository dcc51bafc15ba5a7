/*
 * Supplies the layout state and live model that note adapters hand to their helper and that
 * NoteItemUtils reads; the last three flags default to false.
 */
package com.drarotix.qun.activity.room.note.adapter

import android.content.Context
import com.drarotix.qun.activity.live.model.EnterClassModel

interface NoteAdapterDataSource {
    val isLandScape: Boolean
    val isDraggable: Boolean

    val context: Context?
    val model: EnterClassModel?

    val isPreview: Boolean get() = false
    val isReadOnly: Boolean get() = false
    val isCompact: Boolean get() = false
}
