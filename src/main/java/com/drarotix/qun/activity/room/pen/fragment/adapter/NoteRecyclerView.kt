/*
 * A RecyclerView subclass that adds no behavior of its own.
 */
package com.drarotix.qun.activity.room.pen.fragment.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class NoteRecyclerView(context: Context) : RecyclerView(context) {

}
