package com.drarotix.qun.activity.live.chat.control.chatinteract

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.model.UserBean

/**
 * The users behind one interact item, listed in a popup under the view that was tapped.
 */
class UserListPopupwindow(context: Context, private val anchor: View, users: List<UserBean>) :
    PopupWindow(
        RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ChatInteractUserListAdapter(context, users)
        },
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ) {

    init {
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun showAtAnchor() {
        showAsDropDown(anchor)
    }
}
