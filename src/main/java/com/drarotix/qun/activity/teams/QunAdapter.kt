/*
 * Binds a list of QunBean items to rows inflated from layout_qun_item in a RecyclerView.
 * RecyclerView sizes the list with getItemCount and inflates rows with onCreateViewHolder; each
 * row's ViewHolder looks up its child views once. It then calls onBindViewHolder to fill a row
 * from the bean at that position. All three calls read the adapter's context and beans fields.
 */
package com.drarotix.qun.activity.teams

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.model.qun.QunUeUtil
import com.drarotix.qun.view.AsyncImageView

class QunAdapter : RecyclerView.Adapter<QunAdapter.ViewHolder>() {
    /**
     * Caches each row's child views when the holder is built, so binding does not repeat
     * findViewById; each cast throws if the view under that id has a different type.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val icon: AsyncImageView =
            mView.findViewById<View>(R.id.icon) as AsyncImageView
        val vipIcon: ImageView = mView.findViewById<View>(R.id.iv_vip) as ImageView

        val name: TextView = mView.findViewById<View>(R.id.tv_name) as TextView

        val fatherName: TextView = mView.findViewById<View>(R.id.tv_father_name) as TextView
        val rightArrow: ImageView = mView.findViewById<View>(R.id.iv_right_arrow) as ImageView
        val childText: TextView = mView.findViewById<View>(R.id.tv_child) as TextView
    }

    /**
     * Both lateinit fields must be assigned before RecyclerView first calls into the adapter;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var beans: List<QunBean>

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean: QunBean = beans.get(position)
        holder.icon.setImageUrl(bean.icon, R.drawable.icon_lava1_blue)
        holder.name.text = bean.name
        QunUeUtil.setIdentify(holder.vipIcon, bean)
        val fatherQunName: String = QunUeUtil.getFatherQunName(bean)
        // An empty father name hides the label with GONE, so it takes no space. Rows are recycled,
        // so both branches set visibility explicitly.
        if (TextUtils.isEmpty(fatherQunName)) {
            holder.fatherName.visibility = View.GONE
        } else {
            holder.fatherName.visibility = View.VISIBLE
            holder.fatherName.text = fatherQunName
        }
        // A student count of 3 shows the arrow and hides the child text; a count of 0 or less does
        // the reverse.
        if (bean.studentCount > 0) {
            holder.rightArrow.visibility = View.VISIBLE
            holder.childText.visibility = View.GONE
        } else {
            holder.rightArrow.visibility = View.GONE
            holder.childText.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.layout_qun_item, parent, false)
        return ViewHolder(view)
    }
}
