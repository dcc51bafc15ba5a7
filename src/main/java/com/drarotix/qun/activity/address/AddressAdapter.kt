package com.drarotix.qun.activity.address

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

/**
 * Written from its caller (AddressListActivity): one row per saved address — receiver and
 * mobile, the full address below, and a "modify" text. A tap on the row goes to
 * selectClickListener, a tap on "modify" to editClickListener; both views carry the row's
 * AddressBean as their tag.
 */
class AddressAdapter(
    private val context: Context,
    private val list: List<AddressBean>,
    private val editClickListener: View.OnClickListener,
    private val selectClickListener: View.OnClickListener
) : RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    class ViewHolder(
        val root: LinearLayout,
        val receiverText: TextView,
        val addressText: TextView,
        val editText: TextView
    ) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val receiverText = TextView(context)
        val addressText = TextView(context)
        val editText = TextView(context).apply { setText(R.string.modify) }
        root.addView(receiverText)
        root.addView(addressText)
        root.addView(editText)
        return ViewHolder(root, receiverText, addressText, editText)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list[position]
        holder.receiverText.text = "${bean.receiverName}  ${bean.receiverMobile}"
        holder.addressText.text =
            bean.provinceName + bean.cityName + bean.countyName + bean.addressDetail
        holder.root.tag = bean
        holder.root.setOnClickListener(selectClickListener)
        holder.editText.tag = bean
        holder.editText.setOnClickListener(editClickListener)
    }

    override fun getItemCount(): Int = list.size
}
