/*
 * Binds one row of member cells. The constructor collects each RelativeLayout child of the root
 * LinearLayout as a cell slot and wires its delete and cell click handlers. bind then fills the
 * slots from the row item's sub-items. Each click finds its sub-item through a view tag that bind
 * sets, so clicks do nothing before the first bind. A pageNo of 2 switches the cells into delete
 * mode.
 */
package com.drarotix.qun.activity.chat.multi.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.multi.adapter.MultiMemberAdapter
import com.drarotix.qun.activity.chat.multi.model.MultiPageEntity
import com.drarotix.qun.activity.chat.multi.model.ViewItem
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView
import org.json.JSONException

class MultiMemberViewHolder(itemView: View,
        private val pageEntity: MultiPageEntity, private val listener: MultiMemberAdapter.OnAdapterListener) : RecyclerView.ViewHolder(itemView) {
    class ViewHolder {
        var rootView: RelativeLayout? = null
        /** 用户头像 */
        var avatarView: AsyncImageView? = null
        /** 删除按钮 */
        var deleteView: ImageView? = null
        /** 用户昵称 */
        var nicknameView: TextView? = null
        /** 特殊标签：群主、群管理员 */
        var badgeView: ImageView? = null
    }

    private var item: ViewItem? = null
    private val viewHolders = ArrayList<ViewHolder>()
    private val deleteClickListener = View.OnClickListener { v -> dispatchDelete(v) }
    private val itemClickListener = View.OnClickListener { v -> dispatchItemClick(v) }

    init {
        // The row's root must be a LinearLayout, or this cast throws. Children that are not
        // RelativeLayouts are skipped, so the slot count equals the number of RelativeLayout
        // children.
        val linearLayout = itemView as LinearLayout
        val count = linearLayout.childCount
        for (index in 0 until count) {
            val view = linearLayout.getChildAt(index)
            if (view is RelativeLayout) {
                val vh = ViewHolder()
                vh.rootView = view
                vh.avatarView = vh.rootView?.findViewById(R.id.iv_show)
                vh.deleteView = vh.rootView?.findViewById(R.id.iv_delete)
                vh.nicknameView = vh.rootView?.findViewById(R.id.tv_nickname)
                vh.badgeView = vh.rootView?.findViewById(R.id.iv_qun_zhu)
                // All slots share these two listener objects; the view's tag tells them which
                // sub-item was clicked.
                vh.deleteView?.setOnClickListener(deleteClickListener)
                vh.rootView?.setOnClickListener(itemClickListener)
                viewHolders.add(vh)
            }
        }
        BaseActivityUtils.applyFontScale(itemView, null)
    }

    private fun dispatchDelete(v: View) {
        // The tag is set by bind; a click on a view whose tag is not a ViewItem is ignored.
        val item = v.tag
        if (item is ViewItem) {
            listener.onDeleteClick(v, item)
        }
    }

    private fun dispatchItemClick(v: View) {
        val item = v.tag
        if (item is ViewItem) {
            listener.onItemClick(v, item)
        }
    }

    fun bind(item: ViewItem) {
        this.item = item
        val count = viewHolders.size
        for (index in 0 until count) {
            val vh = viewHolders[index]
            // Slots with no matching sub-item become INVISIBLE, so they keep their space in the
            // row. For example, with 5 slots and 3 sub-items, slots 3 and 4 are hidden and the
            // shown cells stay in place.
            if (index >= item.items.size) {
                vh.rootView?.visibility = View.INVISIBLE
                continue
            } else {
                vh.rootView?.visibility = View.VISIBLE
            }
            val current = item.items[index]
            vh.rootView?.tag = current
            val user = current.userInfo
            // identity is read once and used for both the delete button and the badge.
            val identity = SJ.getString(user, "identity")
            // In delete mode, a member (type 0) shows a delete button unless it is the owner, then
            // falls through to normal rendering. Type 1 shows the cancel-delete image and stops.
            // Type 2 is hidden.
            if (pageEntity.pageNo == 2) {
                when (current.type) {
                    // 成员
                    0 -> {
                        vh.deleteView?.visibility = if ("owner" == identity) View.GONE else View.VISIBLE
                        vh.deleteView?.tag = current
                    }
                    // “+”按钮位置显示为取消删除
                    1 -> {
                        vh.avatarView?.setImageResource(R.drawable.chat_cancel_del_bg)
                        vh.nicknameView?.setText("")
                        vh.badgeView?.visibility = View.GONE
                        vh.deleteView?.visibility = View.GONE
                        continue
                    }
                    // “-”按钮在删除模式下隐藏
                    2 -> {
                        vh.rootView?.visibility = View.INVISIBLE
                        continue
                    }
                }
            } else {
                // Outside page 2, the delete button is always hidden.
                vh.deleteView?.visibility = View.GONE
            }
            // Type 1 is drawn as the quick-add button and type 2 as the delete button. Any other
            // type is drawn as a user from userInfo.
            when (current.type) {
                1 -> {
                    vh.avatarView?.setImageResource(R.drawable.quick_add_bg)
                    vh.nicknameView?.setText("")
                    vh.badgeView?.visibility = View.GONE
                }
                2 -> {
                    vh.avatarView?.setImageResource(R.drawable.chat_delete_bg)
                    vh.nicknameView?.setText("")
                    vh.badgeView?.visibility = View.GONE
                }
                else -> {
                    try {
                        // A missing userInfo gives an empty icon and an empty nickname.
                        vh.avatarView?.setPicture(user?.optString("icon") ?: "")
                        vh.nicknameView?.setText(user?.optString("nickname") ?: "")
                        // The owner check comes first, so an owner never gets the manager badge.
                        if (T.isNotEmpty(identity) && "owner" == identity) { // 群主
                            vh.badgeView?.setImageResource(R.drawable.qun_zhu_bg)
                            vh.badgeView?.visibility = View.VISIBLE
                        } else if (T.isNotEmpty(identity) && "master" == identity) { // 群管理员
                            vh.badgeView?.setImageResource(R.drawable.qun_manger_bg)
                            vh.badgeView?.visibility = View.VISIBLE
                        } else {
                            vh.badgeView?.visibility = View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
