/*
 * Feeds a paged drag-and-drop image grid while keeping two orders in step: the flat items list and
 * the shared OrderedImageList. reloadItems rebuilds items from OrderedImageList, and paginate
 * splits them into Page objects with a fixed add tile first on page 0. getView inflates or reuses
 * a cell, sizes it square and binds it through bindViewHolder. The grid's move and swap callbacks
 * change the pages and then repeat the change in items and OrderedImageList through
 * swapItemsInData. The page size comes from the companion's itemsPerPage, which updatePageSize
 * recomputes in large-screen mode.
 */
package com.drarotix.qun.adapter.pagegridadapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGridAdapter
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.NotMoreCheckUtil
import com.drarotix.qun.view.AsyncImageView
import java.util.ArrayList
import java.util.Collections

class WeiboEditPagedDragDropGridAdapter(private val context: Context, private val gridView: PagedDragDropGrid) : PagedDragDropGridAdapter {
    private fun paginate(items: List<Item>?) {
        updatePageSize()
        val safeItems = items ?: ArrayList()
        pages.clear()
        // The extra page makes room for the add tile. With 8 per page, 15 items give 2 pages (7
        // plus the add tile, then 8), and 16 items give 3 pages, so no trailing page is left
        // empty.
        val count = safeItems.size / itemsPerPage + 1
        var nr = 0
        for (i in 0 until count) {
            val page = Page()
            var p = 0
            if (i == 0) {
                // On page 0 the add tile takes the first slot, so that page holds only
                // itemsPerPage - 1 real items.
                page.addItem(addItem)
                p++
            }
            while (p < itemsPerPage && nr < safeItems.size) {
                page.addItem(safeItems[nr])
                p++
                nr++
            }
            pages.add(page)
        }
    }

    private fun updatePageSize() {
        if (BaseActivityUtils.isLargeScreenMode()) {
            val w = context.resources.getDimension(R.dimen.dimen_180dp).toInt()
            val m = context.resources.getDimension(R.dimen.dimen_10dp).toInt()
            // Column count times 2 rows, matching getRowCount. For example, a 160px cell on a
            // 1280px screen gives 8 columns, so 16 per page. Outside large-screen mode the shared
            // value is left unchanged.
            itemsPerPage = BaseActivityUtils.getScreenWidth(context) / (w / 2 - m) * 2
        }
    }

    private val pages: MutableList<Page> = ArrayList()
    private val items: MutableList<Item>
    private val addItem: Item
    private var reversed = true
    /**
     * from and to are indexes into items. When reversed, items run opposite to OrderedImageList,
     * so the indexes are mirrored: with 5 items, swapping 0 and 2 swaps 4 and 2 in
     * OrderedImageList.
     */
    private fun swapItemsInData(from: Int, to: Int) {
        logDebug("swapData $from <=> $to")
        Collections.swap(items, from, to)
        if (reversed) {
            val last = items.size - 1
            OrderedImageList.getOrCreate().swap(last - from, last - to)
        } else {
            OrderedImageList.getOrCreate().swap(from, to)
        }
    }

    private fun getImagePath(imageI: ImageItem): String {
        val degree = imageI.getDegree()
        if (imageI.hasJson()) {
            // JSON images are encoded from their JSON string; the !! throws if encoding returns
            // null.
            return XImageData.encodeWithDegree(imageI.getJsonString(), degree)!!
        }
        val i_path = imageI.getThumbnailPath()
        // Prefers the thumbnail and falls back to the full image path.
        return XImageData.encodeWithDegree(if (i_path != null) i_path else imageI.getImagePath(), degree)!!
    }

    private fun getPage(page: Int): Page {
        return pages[page]
    }

    override fun getItemCountInPage(page: Int): Int {
        return getPageItems(page).size
    }

    override fun getView(page: Int, position: Int, _convertView: View?): View? {
        var convertView = _convertView
        try {

            var holder: ViewHolder? = null
            // A view is reused only if its tag is a ViewHolder; otherwise a fresh layout is
            // inflated and tagged.
            if (convertView != null) {
                try {
                    holder = convertView.tag as ViewHolder
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
            }
            if (holder == null) {
                convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.gridview_item, null)
                holder = ViewHolder()

                holder.imageView = convertView.findViewById<View>(R.id.iv_add_quick_photo) as AsyncImageView?
                holder.deleteButton = convertView.findViewById<View>(R.id.iv_photo_delete) as ImageView?
                holder.imageLayout = convertView.findViewById<View>(R.id.rl_imglayout) as RelativeLayout?
                convertView.tag = holder
            }
            val m = context.resources.getDimension(R.dimen.dimen_10dp).toInt()
            var w: Int
            // Square cell size. Large screens use half the 180dp dimension minus 10dp; otherwise
            // four columns share the width. For example, a width of 1080 with m = 30 gives (1080 -
            // 120 - 40) / 4 = 230.
            w = if (BaseActivityUtils.isLargeScreenMode()) {
                context.resources.getDimension(R.dimen.dimen_180dp).toInt() / 2 - m
            } else {
                (BaseActivityUtils.getScreenWidth(context) - 4 * m - 40) / 4
            }
            if (holder.imageLayout != null) {
                val imageLayoutParams = holder.imageLayout!!.layoutParams as RelativeLayout.LayoutParams
                imageLayoutParams.width = w
                imageLayoutParams.height = w
                holder.imageLayout!!.layoutParams = imageLayoutParams
            }

            if (holder.imageView != null) {
                val imageViewParams = holder.imageView!!.layoutParams as RelativeLayout.LayoutParams
                imageViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
                imageViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                holder.imageView!!.layoutParams = imageViewParams
            }

            bindViewHolder(page, position, holder)
            convertView?.isClickable = true
            convertView?.setOnLongClickListener { v -> gridView.onLongClick(v) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return convertView
    }

    private fun bindViewHolder(page: Int, position: Int, holder: ViewHolder) {
        val item = getItem(page, position) as Item
        // A null name marks the add tile created in init.
        if (item.name == null) {
            holder.imageView!!.setImageResource(R.drawable.weibo_edit_picture_add)
            holder.deleteButton!!.visibility = View.INVISIBLE
        } else if (item.drawableItem != null) {
            holder.imageView!!.setImageUrl(getImagePath(item.drawableItem!!), R.drawable.weibo_no_image)
        }
        holder.item = item
        // Read-only items never show a delete button.
        if (item.isReadOnly && holder.deleteButton != null) {
            holder.deleteButton?.visibility = View.INVISIBLE
        }
    }

    private fun isSameImage(item: Item, imgItem: ImageItem): Boolean {
        // JSON-backed images never match. Other images match on rotation degree and on an image id
        // equal to the item's name, which reloadItems sets from getImageId.
        if (imgItem.hasJson()) {
            return false
        }
        val drawableItem = item.drawableItem
        return (imgItem.getDegree() == drawableItem?.getDegree()
                && TextUtils.equals(imgItem.getImageId(), item.name))
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun getPageCount(): Int {
        return pages.size
    }

    override fun moveItemToPreviousPage(page: Int, position: Int) {
        // Repeated calls that NotMoreCheckUtil reports as duplicates are ignored, and the same
        // guard applies to the other edit callbacks.
        if (NotMoreCheckUtil.isDuplicateCall()) {
            return
        }
        val previous_page = page - 1
        logDebug("moveItemToPreviousPage $page , $position => page $previous_page")
        if (previous_page >= 0) {
            val page_current = getPage(page)
            val page_previous = getPage(previous_page)
            // The dragged item goes to the previous page, and that page's last slot comes back, so
            // both pages keep their size.
            page_previous.addItem(page_current.takeItem(position))
            page_current.addItem(page_previous.takeItem(itemsPerPage - 1))
            // Page-relative slots become items indexes by subtracting one for the add tile. With 8
            // per page, page 1 slot 2 gives index 9, and the previous page's last slot gives index
            // 6.
            swapItemsInData(itemsPerPage * page - 1 + position, itemsPerPage * previous_page - 1 + itemsPerPage - 1)
        }
    }

    override fun moveItemToNextPage(page: Int, position: Int) {
        if (NotMoreCheckUtil.isDuplicateCall()) {
            return
        }
        val next_page = page + 1
        logDebug("moveItemToNextPage $page , $position => page $next_page")
        if (next_page < getCount()) {
            val page_current = getPage(page)
            val page_next = getPage(next_page)
            page_next.addItem(page_current.takeItem(position))
            // The next page's first item comes back to fill the gap. With 8 per page, page 0 slot
            // 3 and page 1 slot 0 give items indexes 2 and 7.
            page_current.addItem(page_next.takeItem(0))
            swapItemsInData(itemsPerPage * page - 1 + position, itemsPerPage * next_page - 1 + 0)
        }
    }

    override fun swapItems(page: Int, curPos: Int, newPos: Int) {
        if (NotMoreCheckUtil.isDuplicateCall()) {
            return
        }
        logDebug("swapItems page=" + page + " , " + curPos + " <=>  " + newPos)
        val currentPage = getPage(page)
        currentPage.swapItems(curPos, newPos)

        // With 8 per page, swapping slots 1 and 4 on page 0 swaps items indexes 0 and 3.
        swapItemsInData(itemsPerPage * page - 1 + curPos, itemsPerPage * page - 1 + newPos)
    }

    override fun deleteItem(page: Int, position: Int) {
        if (NotMoreCheckUtil.isDuplicateCall()) {
            return
        }
        logDebug("deleteItem page=$page item=$position")
        val currentPage = getPage(page)
        // Removes the item only from the page; items and OrderedImageList are not changed here.
        currentPage.removeItem(position)
    }

    override fun canDrop(dragView: View, page: Int, position: Int): Boolean {
        val dragItem = getItem(page, position)
        val dropItem = itemOf(dragView)
        // Item.equals compares all four fields, so a drop is allowed only when the item in the
        // target slot equals the dragged view's item.
        return dragItem == dropItem
    }

    override fun getColumnCount(): Int {
        if (BaseActivityUtils.isLargeScreenMode()) {
            // Subtracts the same 10dp dimension used in updatePageSize.
            val m = context.resources.getDimension(R.dimen.dimen_10dp).toInt()
            val w = context.resources.getDimension(R.dimen.dimen_180dp).toInt() / 2 - m
            return BaseActivityUtils.getScreenWidth(context) / w
        }
        // Four columns, matching the width split in getView.
        return 4
    }

    override fun getPageSize(): Int {
        return -1
    }

    override fun isEditable(): Boolean {
        return true
    }

    fun getItem(page: Int, position: Int): Any {
        // Throws if page or position is out of range.
        return getPage(page).items[position]
    }

    private fun getPageItems(page: Int): List<Item> {
        // A page index past the end gives an empty list, so getItemCountInPage returns 0 for it.
        return if (pages.size > page) {
            pages[page].items!!
        } else emptyList()
    }

    override fun setDragging(dragView: View, isDraging: Boolean) {
        // Throws if the dragged view's tag is not a ViewHolder.
        val holder = dragView.tag as ViewHolder
        if (isDraging) {
            val item = holder.item
            if (item != null) {
                val jsonItem = item.drawableItem
                if (jsonItem != null) {
                    // While dragging, the cell reloads its image from the current path.
                    val newImagePath = getImagePath(jsonItem)
                    holder.imageView!!.setImageUrl(newImagePath, R.drawable.weibo_no_image)
                }
            }
        } else {
            val item = holder.item
            if (item != null) {
                // When dragging ends, every tile except the add tile shows the no-image
                // placeholder.
                if (item.name != null) {
                    holder.imageView!!.setImageResource(R.drawable.weibo_no_image)
                }
            }
        }
    }

    override fun isPaged(): Boolean {
        return true
    }

    override fun getPageStart(page: Int): Int {
        return 0
    }

    override fun getRowCount(): Int {
        return 2
    }

    /**
     * This flag sets the order reloadItems builds and the mirroring in swapItemsInData. The two
     * agree only if reloadItems runs after the flag changes.
     */
    fun setReversed(reversed: Boolean) {
        this.reversed = reversed
    }

    fun getReversePosition(item: Item?): Int {
        // With 5 items, the item at index 1 gives 3; an item not in the list gives items.size.
        return items.size - 1 - items.indexOf(item)
    }

    fun reloadItems() {
        val extraItems: MutableList<Item?> = ArrayList()
        for (item in items) {
            // Existing non-JSON items are kept as candidates, so a matching image keeps its Item
            // object across reloads.
            if (item?.drawableItem != null && item.drawableItem?.hasJson() == false) {
                extraItems.add(item)
            }
        }
        items.clear()
        // The loop below walks downward, so in reversed mode items come out opposite to
        // OrderedImageList, and otherwise they come out in the same order.
        val images = if (reversed) OrderedImageList.getOrCreate().images else OrderedImageList.getOrCreate().images.reversed()
        // The start is capped at DEFAULT_PAGE_SIZE * 6 = 48, so at most 49 items are built. An
        // empty list gives a start of -1, and the loop does not run.
        for (i in Math.min(images.size - 1, DEFAULT_PAGE_SIZE * 6) downTo 0) {
            // reuse a matching existing item, otherwise create a new one
            var found = false
            for (item in extraItems) {
                if (item != null && isSameImage(item, images[i])) {
                    // A reused item takes the new index as its id.
                    item.id = i.toLong()
                    items.add(item)
                    found = true
                    break
                }
            }
            if (!found) {
                val imgItem = images[i]
                items.add(Item(i.toLong(), imgItem.getImageId(), imgItem, imgItem.isReadOnly()))
            }
        }
        paginate(items)
    }

    private fun logDebug(message: String) {
        SdLogUtils.writeLog("drag_grid", "$message \r\n")
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 8
        /**
         * This lives in the companion object, so every adapter instance shares one page size.
         */
        private var itemsPerPage = DEFAULT_PAGE_SIZE

        @JvmStatic
        fun itemOf(dropView: View?): Item? {
            if (dropView == null) return null
            val `object` = dropView.tag
            return if (`object` == null || `object` !is ViewHolder) {
                null
            } else `object`.item
        }
    }

    init {
        items = ArrayList()
        // The add tile has a null name and no image, which bindViewHolder and setDragging use to
        // recognise it.
        addItem = Item(0, null, null, false)
    }
}
