/*
 * Builds and switches the five student tab fragments inside R.id.content_layout, each kept under a
 * fixed tag. Indexes 0 to 3 are H5Fragment pages whose address comes from getUrl, and index 4 is a
 * HomeMy4StudentFragment. The tag lookup in findFragment is the only state. A tab's fragment is
 * created on its first show and reused after that, and the refresh, go-back and unread calls reach
 * it only once it exists.
 */
package com.drarotix.qun.activity.main.character

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.engine.online.SiteHelper

class Main4StudentFragmentManager(
    private val activity: BaseActivity,
    private val onHomePage: Boolean = false
) {
    companion object {
        /**
         * 4 My
         */
        private val tagArray = arrayOf(
            "student_before",
            "student_after",
            "student_learn",
            "student_correct",
            "student_me"
        )
    }

    /**
     * Removes every tagged fragment that exists in one transaction; missing tags are skipped.
     */
    fun removeAll() {
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        for (tag in tagArray) {
            val fragment = manager.findFragmentByTag(tag)
            fragment?.let {
                transaction.remove(it)
            }
        }
        transaction.commit()
    }

    fun showCurrentFragment(index: Int) {
        val fragmentManager = activity.supportFragmentManager
        val trans = fragmentManager.beginTransaction()
        // A fragment already registered under the tab's tag is reused; only when none is found is
        // a new one created and added with that tag. Other tabs are not hidden here.
        val fragment = findFragment(index) ?: createTabFragment(index).apply {
            trans.add(R.id.content_layout, this, tagArray[index])
        }
        trans.show(fragment)
        trans.commitAllowingStateLoss()
    }

    private fun createTabFragment(index: Int): BaseFragment {
        val isWeb = 0 == index || 1 == index || 2 == index || 3 == index
        return when {
            isWeb -> {
                val url = getUrl(index)
                H5Fragment.newInstance(url)
            }
            else -> HomeMy4StudentFragment.newInstance(onHomePage.not())
        }
    }

    private fun findFragment(index: Int): BaseFragment? {
        return when {
            (0 <= index && index < 4) -> {
                activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? H5Fragment
            }
            (4 == index) -> {
                activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? HomeMy4StudentFragment
            }
            else -> null
        }
    }

    private fun getUrl(index: Int): String {
        // Paths 0 to 2 already carry a query string, so back is appended with "&", while path 3
        // has none and needs "?". For example, index 3 off the home page gives base +
        // "/web/course/wrong/unit?back=1", and index 0 on the home page gives base +
        // "/h5v3/m/course/tlp/chapter?tlp_type=3".
        val backStr = if (onHomePage.not()) {
            when (index) {
                0, 1, 2 -> "&back=1"
                3 -> "?back=1"
                else -> ""
            }
        } else {
            ""
        }
        val url = when (index) {
            0 -> "/h5v3/m/course/tlp/chapter?tlp_type=3"
            1 -> "/h5v3/m/course/tlp/chapter?tlp_type=1"
            2 -> "/h5v3/m/course/tlp/chapter?tlp_type=2"
            3 -> "/web/course/wrong/unit"
            else -> ""
        }
        return "${SiteHelper.getWebBaseUrl()}$url$backStr"
    }

    fun setUnreadCount() {
        findFragment(4)?.let {
            val fragment = it as HomeMy4StudentFragment
            fragment.updateCounts()
        }
    }

    /**
     * The cast holds only for the web tabs 0 to 3, because findFragment returns an H5Fragment just
     * for those indexes.
     */
    fun refreshH5(index: Int) {
        findFragment(index)?.let {
            val fragment = it as H5Fragment
            fragment.activateWebView()
        }
    }

    fun h5GoBack(index: Int) {
        findFragment(index)?.let {
            val fragment = it as H5Fragment
            fragment.goBack()
        }
    }
}
