/*
 * Fills one author row: the name comes from DisplayNameUtil using the nickname and account, the
 * avatar is loaded from the icon URL with a default drawable, and the post count fills a text
 * template.
 */
package com.drarotix.qun.activity.qun.author

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView
import java.util.Locale

class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.author_name)

    private val totalView: TextView = itemView.findViewById(R.id.author_total)

    private val iconView: AsyncImageView = itemView.findViewById(R.id.author_icon)

    fun bind(bean: AuthorBean) {
        val name = DisplayNameUtil.getDisplayName(bean.nickname, bean.account)
        nameView.text = name
        iconView.setImageUrl(bean.icon, R.drawable.user_default)

        // The format_total_weibo template is filled with the total using the device's default
        // locale.
        totalView.text = String.format(
            Locale.getDefault(),
            T.getString(R.string.format_total_weibo),
            bean.total)
    }
}
