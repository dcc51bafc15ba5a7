/*
 * Connects an OpenListLayout to a chapter picker activity and to a caller's ICallback. The
 * constructor registers the result launcher on the fragment, so it must run before the fragment
 * reaches STARTED, when registerForActivityResult no longer accepts registrations. "More" launches
 * the picker with the course id, and both a returned chapter and a direct item tap end in
 * onChapterResult. updateUnits turns units into one filtered chapter list and pushes it to the
 * layout, which is held weakly.
 */
package com.drarotix.qun.activity.live.fragment

import androidx.activity.result.ActivityResultLauncher
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.OpenChapterListActivity
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.widget.OpenListLayout
import com.drarotix.qun.activity.room.model.ChapterItem
import java.lang.ref.WeakReference

class OpenController(
    fragment: BaseFragment,
    courseId: Long,
    layoutOpen: OpenListLayout,
    callback: ICallback
) {
    interface ICallback {
        fun onChapterResult(chapterItem: ChapterItem)
    }

    /**
     * Weak reference, so showChapters silently does nothing once the layout has been collected.
     */
    private val layoutRef: WeakReference<OpenListLayout>

    private val launcher: ActivityResultLauncher<Long>

    init {
        this.layoutRef = WeakReference(layoutOpen)
        this.launcher = fragment.registerForActivityResult(
            OpenChapterListActivity.LaunchContract()
        ) { chapterItem: ChapterItem? ->
            this.dispatchResult(callback, chapterItem)
        }
        layoutOpen.callback = (
            object : OpenListLayout.ICallback {
                override fun onMoreClick() {
                    this@OpenController.launcher.launch(courseId)
                }

                override fun onItemClick(chapterItem: ChapterItem) {
                    callback.onChapterResult(chapterItem)
                }
            }
        )
    }

    /**
     * Concatenates each unit's filtered children in unit order and skips empty units. Example:
     * units with 2 and 0 children yield only the first unit's filtered items.
     */
    private fun flattenChapters(
        units: ArrayList<ChapterUnit>,
        includeFuture: Boolean
    ): ArrayList<ChapterItem> {
        val result = ArrayList<ChapterItem>()
        for (unit in units) {
            val children = unit.list
            if (children.isNotEmpty()) {
                result.addAll(OutlineUtils.filterAvailableItems(children, includeFuture))
            }
        }
        return result
    }

    private fun hasValidId(units: ArrayList<ChapterUnit>): Boolean {
        // Only the first unit is checked: its id must be non-empty and not "0".
        return units.isNotEmpty() && units[0].id.isNotEmpty() && units[0].id != "0"
    }

    private fun dispatchResult(
        callback: ICallback,
        chapterItem: ChapterItem?
    ) {
        chapterItem?.let {
            callback.onChapterResult(it)
        }
    }

    /**
     * Example: units [id "12", id "13"] are all flattened; [id "0", ...] shows only units[0]; an
     * empty list clears the layout.
     */
    fun updateUnits(units: ArrayList<ChapterUnit>, includeFuture: Boolean) {
        if (units.isEmpty()) {
            showChapters(ArrayList())
        } else if (hasValidId(units)) {
            loadMultipleUnits(units, includeFuture)
        } else {
            loadSingleUnit(units, includeFuture)
        }
    }

    private fun loadMultipleUnits(units: ArrayList<ChapterUnit>, includeFuture: Boolean) {
        for (unit in units) {
            unit.list.size
        }
        val flattened = flattenChapters(units, includeFuture)
        showChapters(flattened)
    }

    /**
     * Any units after the first are ignored on this path.
     */
    private fun loadSingleUnit(units: List<ChapterUnit>, includeFuture: Boolean) {
        val availableList = units[0].list
        val flattened = OutlineUtils.filterAvailableItems(availableList, includeFuture)
        showChapters(flattened)
    }

    fun showChapters(list: ArrayList<ChapterItem>) {
        layoutRef.get()?.setItems(list)
    }
}
