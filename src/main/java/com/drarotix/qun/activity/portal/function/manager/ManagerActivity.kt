package com.drarotix.qun.activity.portal.function.manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.portal.PortalFlag
import com.drarotix.qun.activity.portal.function.FunctionBean
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.activity.portal.function.FunctionUtil
import com.drarotix.qun.activity.portal.function.FunctionUtil.loadIcon
import com.drarotix.qun.databinding.ActivityFunctionManagerBinding
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * "More apps": the portal's functions in three grids, the fixed ones, the chosen ones and the
 * others. A tap on a chosen function takes it off the portal, a tap on another adds it; every
 * change is saved at once and the portal reloads.
 */
class ManagerActivity : BaseActivity() {

    private lateinit var binding: ActivityFunctionManagerBinding
    private val fixed = ArrayList<FunctionBean>()
    private val chosen = ArrayList<FunctionBean>()
    private val others = ArrayList<FunctionBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFunctionManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        load()
        setupGrid(binding.fixRecyclerView, fixed, null)
        setupGrid(binding.selectRecyclerView, chosen) { bean -> move(bean, chosen, others) }
        setupGrid(binding.unSelectRecyclerView, others) { bean -> move(bean, others, chosen) }
    }

    private fun load() {
        val type = object : TypeToken<List<FunctionBean>>() {}.type
        val selected: List<FunctionBean> = Gson().fromJson(FunctionStore.getSelected(), type) ?: emptyList()
        selected.forEach { if (it.fixed != 0) fixed.add(it) else chosen.add(it) }
        FunctionStore.getAll()?.forEach { if (!selected.contains(it)) others.add(it) }
    }

    private fun move(bean: FunctionBean, from: MutableList<FunctionBean>, to: MutableList<FunctionBean>) {
        from.remove(bean)
        to.add(bean)
        FunctionStore.saveSelected(Gson().toJson(fixed + chosen))
        binding.selectRecyclerView.adapter?.notifyDataSetChanged()
        binding.unSelectRecyclerView.adapter?.notifyDataSetChanged()
        EventBusUtils.post(PortalFlag(0))
    }

    private fun setupGrid(rv: RecyclerView, items: List<FunctionBean>, onTap: ((FunctionBean) -> Unit)?) {
        rv.layoutManager = GridLayoutManager(this, COLUMNS)
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_function_item, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = items[position]
                holder.itemView.findViewById<ImageView>(R.id.iv_icon).loadIcon(bean)
                holder.itemView.findViewById<TextView>(R.id.tv_name).text =
                    FunctionUtil.getDisplayName(holder.itemView.context, bean)
                holder.itemView.findViewById<View>(R.id.tv_unread).visibility = View.GONE
                holder.itemView.setOnClickListener { onTap?.invoke(bean) }
            }
        }
    }

    companion object {
        private const val COLUMNS = 4
    }
}
