package com.drarotix.qun.activity.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.main.store.QunHomeStore
import com.drarotix.qun.datadefine.QunShowInfo
import com.drarotix.qun.datadefine.QunTeamInfo
import com.drarotix.qun.view.AsyncImageView
import org.json.JSONException
import org.json.JSONObject

/**
 * The "my groups" list: each team (QunTeamInfo) as a header row with its arrow, followed by its
 * groups (QunShowInfo) unless the team is folded. Reads the team list it is given on every
 * refresh, so the caller refills that list in place.
 */
class HomeQunAdapter(private val context: Context?, private val teams: List<QunTeamInfo>) : BaseAdapter() {

    private val rows = ArrayList<Any>()

    init {
        buildRows()
    }

    private fun buildRows() {
        rows.clear()
        val ctx = context ?: return
        for (team in teams) {
            rows.add(team)
            if (!QunHomeStore.isClosed(ctx, team)) {
                // a team's rows are its own members, as the store's getList built them with its heading's count (each
                // group's kind set right first); the courses' archive hint is no group's row
                @Suppress("UNCHECKED_CAST")
                rows.addAll((team.members as List<Any>?).orEmpty().filterNot { it is QunShowInfo && it.isArchiveHint })
            }
        }
    }

    override fun notifyDataSetChanged() {
        buildRows()
        super.notifyDataSetChanged()
    }

    override fun getCount(): Int = rows.size

    override fun getItem(position: Int): Any? = rows.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getViewTypeCount(): Int = 2

    override fun getItemViewType(position: Int): Int = if (isTeam(getItem(position))) TYPE_TEAM else TYPE_QUN

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.qun_pin_item, parent, false)
        if (item is QunTeamInfo) {
            val holder = view.tag as? CategoryViewHolder ?: CategoryViewHolder(view).also { view.tag = it }
            holder.tv_name.text = item.displayName
            holder.tv_count.text = item.memberCount.toString()
            val closed = context != null && QunHomeStore.isClosed(context, item)
            holder.iv_closed.setImageResource(if (closed) R.drawable.icon_triangle_right else R.drawable.icon_triangle_down)
        } else if (item is QunShowInfo) {
            val holder = view.tag as? QunViewHolder ?: QunViewHolder(view).also { view.tag = it }
            val json = try {
                JSONObject(item.json ?: "{}")
            } catch (e: JSONException) {
                JSONObject()
            }
            holder.name.text = if (item.isArchived) context?.getString(R.string.str_archived) else json.optString("name")
            holder.icon?.setPicture(json.optString("icon"))
        }
        return view
    }

    class CategoryViewHolder(view: View) {
        val iv_closed: ImageView = view.findViewById(R.id.iv_closed)
        val tv_name: TextView = view.findViewById(R.id.tv_name)
        val tv_count: TextView = view.findViewById(R.id.tv_count)
    }

    class QunViewHolder(view: View) {
        val name: TextView = view.findViewById(R.id.tv_item_group_name_son)
        val icon: AsyncImageView? = view.findViewById<View>(R.id.aiv_group_icon) as? AsyncImageView
    }

    companion object {
        private const val TYPE_TEAM = 0
        private const val TYPE_QUN = 1

        @JvmStatic
        fun isTeam(obj: Any?): Boolean = obj is QunTeamInfo
    }
}
