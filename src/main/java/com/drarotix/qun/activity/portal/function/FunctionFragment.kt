package com.drarotix.qun.activity.portal.function

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.portal.PortalContract
import com.drarotix.qun.activity.portal.wallpaper.WallpaperUtils
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.utils.xson.Xson

/**
 * beans is shared with the adapter and is rebuilt by setData.
 */
class FunctionFragment : BaseFragment(), PortalContract.Wallpaper {
    private val beans: MutableList<FunctionBean> = ArrayList()
    private val adapter: FunctionAdapter = FunctionAdapter(beans)
    private var recyclerView: RecyclerView? = null

    private fun logDebug(msg: String) {
        if (!PathUtil.isDebuggableApp()) {
            return
        }
        val className = this.toString().substring(16, 26)
        Log.d("FunctionFragment", "$msg  $className")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableAutoFit()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_portal_function, container, false)
        val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter
        val context = inflater.context
        adapter.updateLayoutSize(context)
        // Must run after updateLayoutSize, which computes the portrait and landscape column
        // counts.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), adapter.getColumnCount(!isLandscape()))
        this.recyclerView = recyclerView
        recyclerView.setNestedScrollingEnabled(false)

        val view = root.findViewById<View>(R.id.tv_other)
        ViewVisibility.setVisible(view, !AuditAccountUtil.isSpecialVersion())
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is null, updateSpanCount does nothing, including calls already posted or
        // triggered by later configuration changes.
        recyclerView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logDebug("onViewCreated width=" + view.width)
        // Catches width changes that need not come with an orientation callback. Widths of 99 px
        // or less are ignored. An unchanged width is skipped, so the requestLayout in
        // updateSpanCount cannot retrigger this endlessly.
        recyclerView?.addOnLayoutChangeListener { _: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, _: Int, oldRight: Int, _: Int ->
            logDebug("left=" + left + ", right=" + right + ", h=" + (bottom - top))
            val w1 = right - left
            if (w1 > 99) {
                val w2 = oldRight - oldLeft
                if (w1 != w2) {
                    handleOrientation(resources.configuration)
                }
            }
        }
        loadLocalData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logDebug("newConfig")
        handleOrientation(newConfig)
    }

    private fun updateSpanCount() {
        val rv = recyclerView
        if (rv != null) {
            val columnCount = adapter.getColumnCount(!isLandscape())
            // Relies on the GridLayoutManager installed in onCreateView.
            val manager = rv.layoutManager as GridLayoutManager
            manager.spanCount = columnCount
            rv.adapter?.notifyDataSetChanged()
            rv.requestLayout()
        }
    }

    fun loadLocalData() {
        val json = FunctionStore.getSelected()
        val xson = Xson()

        // A null result leaves the current list untouched.
        val items = xson.fromJsonType(json, object : TypeToken<List<FunctionBean>>() {}.type) as MutableList<FunctionBean>?
        if (items != null) {
            setData(items)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: MutableList<FunctionBean>) {
        logDebug("setData list.size=" + items.size)
        // Filtering happens before saving, so the stored selection never holds filtered-out
        // entries.
        with(FunctionUtil) { items.filterFunctions() }
        val json = Gson().toJson(items)
        FunctionStore.saveSelected(json)
        beans.clear()
        beans.addAll(items)
        // Default functions are removed after saving, so they stay in the stored selection but are
        // not shown.
        val defaultFunctions = FunctionUtil.getDefaultFunctions()
        for (func in defaultFunctions) {
            with(FunctionUtil) { beans.removeFunction(func) }
        }
        // A trailing app_more cell is always added last and is never saved.
        beans.add(FunctionBean("app_more"))
        updateSpanCount()
        val path = WallpaperUtils.load()
        // An empty wallpaper path means no wallpaper, which gives the dark-text style.
        setWallpaperMode(path.isNotEmpty())
    }

    fun setWallpaperMode(hasWallpaper: Boolean) {
        adapter.setLightMode(hasWallpaper)
    }

    fun handleOrientation(newConfig: Configuration) {
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val rv = recyclerView
            // Deferred to the view's queue instead of changing the span count inside the callback.
            // Undefined orientations are ignored.
            rv?.post { this.updateSpanCount() }
        }

    }
}
