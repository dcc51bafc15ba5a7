package com.drarotix.qun.activity.main.character.widget

import android.view.View

/**
 * One grid entry: a string resource id, a drawable resource id and its click handler.
 */
data class EntryBean(
    val textId: Int,
    val drawableId: Int,
    val clickListener: View.OnClickListener
)
