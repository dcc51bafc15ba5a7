/*
 * Backs a grid for choosing a virtual background: three fixed action cells come first, then one
 * image cell per BackgroundBean in mList. Clicks go to NeVirtualManager (reset, blur or a specific
 * image path) or to InsertImageHelper (pick or delete an image). The grid is then redrawn so the
 * highlight follows the manager's current state. The adapter stores no selection; isItemSelected
 * asks NeVirtualManager on every bind. Uncached images are downloaded one at a time on a
 * single-worker executor and applied back on the main thread, and setItemWidth and setNightMode
 * take effect only on the next redraw.
 */
package com.drarotix.qun.activity.room.live.virtual

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.card.MaterialCardView
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setDrawableRes
import com.drarotix.qun.activity.room.interact.event.NeVirtualManager
import com.drarotix.qun.adapter.base.XnwBaseAdapter
import com.drarotix.qun.cache.CacheImages
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.ViewVisibility
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.common.MyAlertDialog
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class InteractVirtualAdapter(private val mList: ArrayList<BackgroundBean>,
    private val helper: InsertImageHelper
) : XnwBaseAdapter(), AdapterView.OnItemClickListener {

    private var nightMode = false
    /**
     * Created on first use, so an adapter that never downloads an uncached image never builds a
     * thread pool.
     */
    private val executor: ExecutorService by lazy {
        getExecutor()
    }
    /**
     * Cell width in pixels, applied to every cell in getView and changed through setItemWidth.
     */
    private var itemWidth = 200
    /**
     * Recomputed on each read so it follows itemWidth: a width of 200 gives 200 * 3 / 4 = 150.
     */
    private val itemHeight get() = itemWidth * 3 / 4

    // 前三项为固定按钮，其后为背景图片
    override fun getCount(): Int {
        // For example, 5 backgrounds give 8 cells, with image cells at positions 3 to 7.
        return mList.size + 3
    }

    override fun getItem(position: Int): Any? {
        // Button positions 0 to 2 and anything at or past count map to null; position 4 maps to
        // mList[1].
        return if (position < 3) null else if (position < count) {
            mList[position - 3]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = if (getItemViewType(position) == 2) {
            val v = ViewImageHolder.create(convertView, parent)
            (v.tag as? ViewImageHolder)?.closeButton?.setOnClickListener {
                showDeleteDialog(it)
            }
            bindImageHolder(v, position)
            v
        } else {
            val v = ViewButtonHolder.create(convertView, parent)
            bindButtonHolder(v, position)
            v
        }
        // Both holders inflate without a parent, so every cell gets its grid layout params here.
        view.layoutParams = AbsListView.LayoutParams(itemWidth, itemHeight)
        return view
    }

    override fun getItemViewType(position: Int): Int {
        // Two view types: 1 for the three fixed buttons, 2 for image cells.
        return if (position in 3 until count) 2 else 1
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Positions 0 to 2 are the fixed buttons in the order reset, pick a custom image, blur.
        when (position) {
            0 -> resetVirtual()
            1 -> clearHelper()
            2 -> {
                val nv = NeVirtualManager
                nv.setBlurDegree(3)
                nv.open()
            }
            else -> {
                openBackground(
                    parent.context,
                    getItem(position)
                )
            }
        }
        // Picking an image changes no selection state, so only the other actions redraw to move
        // the highlight.
        if (position != 1) {
            notifyDataSetChanged()
        }
    }

    private fun clearHelper() {
        helper.pickImage()
    }

    private fun resetVirtual() {
        NeVirtualManager.close()
    }

    private fun openBackground(context: Context, item: Any?) {
        // Button positions yield null items and are ignored here.
        if (item !is BackgroundBean) return
        val nv = NeVirtualManager
        val path = CacheImages.getInstance().getImagePath(item.fileid, true)
        // An uncached image is fetched in the background and applied once saved; a cached one is
        // applied at once.
        if (path.isNullOrEmpty()) {
            executor.execute {
                downloadImage(context, item.fileid)
            }
        } else {
            nv.setSourcePath(path)
            nv.open()
        }
    }

    private fun downloadImage(context: Context, fileId: String) {
        // The CDN is asked for a 1280 by 720 rendition, and Glide decodes to the same size.
        val url = CdnFileIdUtil.buildSizedImageUrl(fileId, 1280, 720)
        val path = CacheImages.getInstance().getImagePath(fileId, false)
        // No download happens when there is no target path or the file already exists.
        if (path != null && !File(path).exists()) {
            try {
                // get() blocks until the bitmap is ready, which is why this runs on the executor
                // thread and not the main thread.
                Glide.with(context).asBitmap().load(url).submit(1280, 720).get()?.let {
                    ImageUtils.saveBitmap(path, it)
                    // Posted to the main looper because notifyDataSetChanged must run on the UI
                    // thread; the source path is set before the redraw checks selection.
                    Handler(Looper.getMainLooper()).post {
                        val m = NeVirtualManager
                        m.setSourcePath(path)
                        m.open()
                        notifyDataSetChanged()
                    }
                }
            } catch (e: GlideException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
    }

    private fun removeItem(position: Int) {
        (getItem(position) as? BackgroundBean)?.let {
            // Selection must be checked before removal, because afterwards the same position
            // points at the next bean.
            if (isItemSelected(position)) {
                resetVirtual()
            }
            // The helper handles the deletion, then the local list drops the mapped index, e.g.
            // position 5 removes mList[2].
            helper.deleteBackground(it)
            mList.removeAt(position - 3)
            notifyDataSetChanged()
        }
    }

    private fun showDeleteDialog(view: View) {
        // The tag holds the cell position stored by setTagPosition during binding; any other value
        // aborts.
        val position = view.tag
        if (position !is Int) return
        view.context.let {
            MyAlertDialog.Builder(it)
                .setTitle(R.string.delete_photo_confirm)
                .setPositiveButton(R.string.XNW_AddQuickLogActivity_4) { di, _ ->
                    removeItem(position)
                    di?.dismiss()
                }.setNeutralButton(R.string.XNW_AddAllFriendActivity_5) { di, _ ->
                    di?.dismiss()
                }.create().show()
        }
    }

    private fun setTagPosition(view: View?, position: Int) {
        view?.tag = position
    }

    private fun bindButtonHolder(view: View, position: Int) {
        (view.tag as? ViewButtonHolder)?.let {
            bindButtonItem(it, position)
        }
    }

    private fun bindButtonItem(holder: ViewButtonHolder, position: Int) {
        // The highlight comes from isItemSelected and is combined with night mode in
        // applyBackgroundStyle.
        holder.root?.applyBackgroundStyle(nightMode, isItemSelected(position))
        // Without a label view only the background is styled.
        when (val label = holder.label) {
            null -> return
            else -> label
        }.run {
            setTextColor(if (nightMode) Color.WHITE else Color.parseColor("#666666"))
            // In night mode each button uses its hori drawable variant.
            when (position) {
                0 -> { // 原始背景
                    setText(R.string.null_str)
                    setDrawableRes(this, if (nightMode) R.drawable.img_virtual_bg_hori_null else R.drawable.img_virtual_bg_null)
                }
                1 -> { // 自定义背景
                    setText(R.string.str_customed)
                    setDrawableRes(this, if (nightMode) R.drawable.img_virtual_bg_hori_add else R.drawable.img_virtual_bg_add)
                }
                2 -> { // 背景虚化
                    setText(R.string.bg_blur)
                    setDrawableRes(this, if (nightMode) R.drawable.img_virtual_bg_hori_blur else R.drawable.img_virtual_bg_blur)
                }
            }
        }
    }

    private fun bindImageHolder(view: View, position: Int) {
        (view.tag as? ViewImageHolder)?.let {
            bindImageItem(it, position)
        }
    }

    private fun bindImageItem(holder: ViewImageHolder, position: Int) {
        var showClose = false
        holder.card?.run {
            // A stroke color of 0 is fully transparent, so only the selected cell shows a border.
            strokeColor = if (isItemSelected(position)) Color.parseColor("#FFAA33") else 0
            setCardBackgroundColor(if (nightMode) Color.parseColor("#666666") else Color.parseColor("#f5f5f5"))
        }
        holder.image?.run {
            // Width is 0 before layout, so the request is at least 160 wide; 160 gives a 160 by 90
            // request at 16:9.
            var decodeSize = this.width
            decodeSize = decodeSize.coerceAtLeast(160)
            (getItem(position) as? BackgroundBean)?.let { item ->
                val path = CacheImages.getInstance().getImagePath(item.fileid, true)
                // A locally cached copy is preferred; otherwise a sized CDN URL is loaded.
                if (path != null) {
                    setPicture(path)
                } else {
                    setPicture(
                        CdnFileIdUtil.buildSizedImageUrl(item.fileid, decodeSize, decodeSize * 9 / 16)
                    )
                }
                // Only non-system backgrounds get a delete button.
                if (item.is_sys != 1) showClose = true
            } ?: setImageResource(R.drawable.weibo_no_image)
        }
        ViewVisibility.setVisible(holder.closeButton, showClose)
        // Storing the position on the close button tells showDeleteDialog which cell was tapped.
        setTagPosition(holder.closeButton, position)
    }

    // The lazy executor property already has the JVM getter getExecutor.
    @JvmName("newExecutor")
    private fun getExecutor(): ExecutorService {
        // Zero core threads, at most one worker and an unbounded queue: downloads run one after
        // another in submission order, and the worker ends as soon as the queue is empty.
        return ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
    }

    /**
     * Null for button positions or beans without a fileid; otherwise the cached path lookup for
     * that bean.
     */
    private fun getCachedPath(position: Int) = run {
        (getItem(position) as? BackgroundBean)?.let {
            it.fileid?.let { id ->
                CacheImages.getInstance().getImagePath(id, true)
            }
        }
    }

    /**
     * Worked out from NeVirtualManager on every call; an image cell counts as selected when the
     * manager's source matches the cell's cached path.
     */
    private fun isItemSelected(position: Int) = when (position) {
        0 -> NeVirtualManager.isDefaultBackground()
        1 -> false
        2 -> NeVirtualManager.hasBlurDegree()
        else -> NeVirtualManager.isSameSource(getCachedPath(position))
    }

    fun setItemWidth(w : Int) {
        itemWidth = w
    }

    fun setNightMode(enabled: Boolean) {
        nightMode = enabled
    }

    class ViewButtonHolder {
        var root: View? = null
        var label: TextView? = null

        companion object {
            /**
             * Reuses convertView only if its tag is already a button holder, since the grid also
             * recycles image cells; otherwise it inflates and caches the found views in the tag.
             */
            fun create(view: View?, parent: ViewGroup): View {
                var v = view
                var k : ViewButtonHolder?
                if (v == null || v.tag !is ViewButtonHolder) {
                    v = LayoutInflater.from(parent.context).inflate(R.layout.virtual_grid_button, null)
                    k = ViewButtonHolder()
                    k.root = v.findViewById(R.id.rl_root)
                    k.label = v.findViewById(R.id.tv_item)
                } else {
                    k = v.tag as ViewButtonHolder
                }
                v.tag = k
                return v
            }
        }
    }

    class ViewImageHolder {
        var card: MaterialCardView? = null
        var image: AsyncImageView? = null
        var closeButton : View? = null

        companion object {
            /**
             * Same reuse rule as ViewButtonHolder.create, applied to the image layout and its
             * card, image and close views.
             */
            fun create(view: View?, parent: ViewGroup): View {
                var v = view
                var k : ViewImageHolder?
                if (v == null || v.tag !is ViewImageHolder) {
                    v = LayoutInflater.from(parent.context).inflate(R.layout.virtual_grid_item, null)
                    k = ViewImageHolder()
                    k.card = v.findViewById(R.id.rl_root)
                    k.image = v.findViewById(R.id.aiv_item)
                    k.closeButton = v.findViewById(R.id.iv_close)
                } else {
                    k = v.tag as ViewImageHolder
                }
                v.tag = k
                return v
            }
        }
    }
}


/**
 * Picks one of four rounded backgrounds from the night-mode and selected flags.
 */
fun View.applyBackgroundStyle(nightMode: Boolean, selected: Boolean) {
    setBackgroundResource(
        if (nightMode && selected) R.drawable.bg_gray66_ffaa33_round_6dp
        else if (nightMode) R.drawable.bg_gray66_trans_round_6dp
        else if (selected) R.drawable.bg_ffaa33_round_6dp
        else R.drawable.bg_trans_round_6dp)
}
