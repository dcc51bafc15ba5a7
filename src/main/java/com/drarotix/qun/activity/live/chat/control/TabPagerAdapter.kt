/*
 * Pager adapter that maps each tab position to a key in pageKeys, then to the PageItem under that
 * key, and returns that item's prebuilt fragment, id and title. The page count is the smaller of
 * the two collections, and every lookup follows the same position-to-key-to-item path, logging
 * through FragmentPagerControl.
 */
package com.drarotix.qun.activity.live.chat.control

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.control.model.PageItem
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.utils.ValueUtil
import kotlin.math.min

class TabPagerAdapter(fm: FragmentManager, keys: List<Int>, items: SparseArray<PageItem>) : FragmentPagerAdapter(fm) {

    private var activity: BaseActivity? = null
    private var pageKeys: List<Int>? = keys
    private var pageItems: SparseArray<PageItem>? = items

    /**
     * pageKeys and pageItems are given at construction. An out-of-range position or a key
     * without an item throws on fragment!!.
     */
    override fun getItem(position: Int): Fragment {
        var fragment: BaseFragment? = null
        if (position in pageKeys!!.indices) {
            val pageKey = pageKeys!![position]
            val item = pageItems!!.get(pageKey)
            if (null != item) {
                fragment = item.fragment
            }
        }
        log(" getItem " + position + " return " + fragment)
        return fragment!!
    }

    /**
     * FragmentPagerAdapter uses this id to tag its fragments, so pageId must be unique per page;
     * any position or key without an item falls back to 0.
     */
    override fun getItemId(position: Int): Long {
        if (position in pageKeys!!.indices) {
            val pageKey = pageKeys!![position]
            val item = pageItems!!.get(pageKey)
            if (null != item) {
                return item.pageId
            }
        }
        return 0
    }

    override fun getCount(): Int {
        // With 3 keys but 2 items the pager shows 2 pages; a key that is missing from pageItems
        // can still fall inside that range and makes getItem throw.
        return min(pageKeys!!.size, pageItems!!.size())
    }

    override fun getPageTitle(position: Int): CharSequence? {
        var title: String? = ""

        if (position in pageKeys!!.indices) {
            val pageKey = pageKeys!![position]
            val item = pageItems!![pageKey]
            title = if (null != item) {
                val activity = item.fragment?.activity
                if (activity is IGetLiveModel) {
                    // The subtitle replaces the title only for a compere who is not master and
                    // only when it is non-empty; a fragment not yet attached has no activity and
                    // gets the plain title.
                    if (activity.getModel().isCompere && !activity.getModel().isMaster  && ValueUtil.isNotEmpty(item.subtitle)) {
                        item.subtitle
                    } else item.title
                } else {
                    item.title
                }
            } else {
                ""
            }
        }
        log(" getPageTitle " + position + " title= " + title)
        return title
    }

    companion object {
        fun log(text: String) {
            FragmentPagerControl.logDebug(" adapter " + text)
        }
    }
}
