package com.drarotix.qun.activity.room.live.mix.controller

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

/**
 * Long-press menu of a music row: a single "delete" entry anchored at the row, which hands the row
 * back to the listener.
 */
class DeleteMenuController(private val context: Context) {

    interface OnClickDeleteListener {
        fun onClickDelete(itemView: View?, position: Int, music: MusicBean?)
    }

    private var listener: OnClickDeleteListener? = null

    fun setOnClickDeleteListener(listener: OnClickDeleteListener?) {
        this.listener = listener
    }

    fun show(itemView: View?, position: Int, music: MusicBean?) {
        val anchor = itemView ?: return
        val menu = PopupMenu(context, anchor)
        menu.menu.add(R.string.delete)
        menu.setOnMenuItemClickListener {
            listener?.onClickDelete(itemView, position, music)
            true
        }
        menu.show()
    }
}
