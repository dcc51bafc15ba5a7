/*
 * Scrolls the outline list to the chapter named by an id. It finds the chapter's flat index across
 * all units of the data source. Repeat calls are gated by the time since the last run.
 */
package com.drarotix.qun.activity.live.fragment.outline

import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.OutlineListViewController
import com.drarotix.qun.activity.live.fragment.model.OutlineDataSourceImpl

class FirstToPositionImpl(private val dataSource: OutlineDataSourceImpl) {

    private var lastCallTime = 0L

    //根据开始条件定位第一次选中
    internal fun locateChapter(fragment: BaseFragment, listController: OutlineListViewController, itemId: Long, chapterId: String) {
        // The first call always runs. A later call runs only if it comes under 2000 ms after the
        // previous run; once a gap reaches 2000 ms, lastCallTime stops updating and every later
        // call returns here.
        if (lastCallTime != 0L && System.currentTimeMillis() >= lastCallTime + 2000) {
            return
        }
        lastCallTime = System.currentTimeMillis()
        // A positive itemId is matched as its decimal string; otherwise chapterId is used.
        val pos = indexOfChapter(if(itemId > 0) "$itemId" else chapterId)
        if (pos >= 0) {
            // Queued on the view's message loop; nothing happens if the view is gone.
            fragment.view?.post { selectPosition(listController, pos) }
        }
    }

    private fun indexOfChapter(chapterId: String): Int {
        // The index counts chapters across units in order. With no match, it ends at the total
        // count minus one, so it is -1 only when there are no chapters.
        var realPos = -1
        road@for (u in dataSource.units) {
            for (c in  u.list) {
                realPos++
                if(c.id == chapterId) {
                    break@road
                }
            }
        }
        return realPos
    }

    private fun selectPosition(listController: OutlineListViewController, position: Int) {
        listController.scrollToPosition(position)
    }
}
