/*
 * Switches the tabs of the outdoor main screen inside the activity's content_layout, with one
 * fragment per tab found by its tag. showCurrentFragment reuses a tagged fragment or creates one,
 * adds it when needed, shows it and commits. The other methods look up an existing fragment by tag
 * and forward refresh, back-navigation or removal to it; when that fragment does not exist yet,
 * they do nothing.
 */
package com.drarotix.qun.activity.main.character

import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.main.HomeSquareFragment
import com.drarotix.qun.activity.portal.PortalFragment

class Main4OutdoorFragmentManager(private val activity: BaseActivity) {
    companion object {
        /**
         * The position in this array is the tab index, and it is used both for lookup and for
         * tagging on add.
         */
        private val tagArray = arrayOf("square", "portal", "outdoor_me")
    }

    /**
     * Any index other than 0, 1 or 2 returns null.
     */
    private fun findFragment(tabIndex: Int): BaseFragment? {
        return when (tabIndex) {
            0 ->
                FragmentManagerUtil.findFragmentByTag<HomeSquareFragment>(
                    activity, tagArray[tabIndex]
                )
            1 ->
                FragmentManagerUtil.findFragmentByTag<PortalFragment>(
                    activity, tagArray[tabIndex]
                )
            2 ->
                FragmentManagerUtil.findFragmentByTag<HomeMy4OutdoorFragment>(
                    activity, tagArray[tabIndex]
                )
            else -> null
        }
    }

    fun showCurrentFragment(index: Int) {
        val ft = activity.supportFragmentManager.beginTransaction()

        var fragment = findFragment(index)
        // A new fragment is created and tagged. A found fragment that is not currently added is
        // added again under the same tag.
        if (fragment == null) {
            fragment = createTabFragment(index)
            ft.add(R.id.content_layout, fragment, tagArray[index])
        } else {
            if (!fragment.isAdded) {
                ft.add(R.id.content_layout, fragment, tagArray[index])
            }
        }

        ft.show(fragment)
        // Allowing state loss keeps this from throwing when called after the activity saved its
        // state, but then the change may not survive a restore.
        ft.commitAllowingStateLoss()
    }

    private fun createTabFragment(index: Int): BaseFragment {

        return when (index) {
            0 -> {
                // The square tab loads this relative H5 path with the "square" index config.
                val url = "/h5v3/app/index?index_config_id=square"
                HomeSquareFragment.newInstance(url)
            }
            1 -> PortalFragment()
            else -> HomeMy4OutdoorFragment()
        }
    }

    fun refreshSquare(clean: Boolean) {
        // The cast accepts null, so if the square tab was never created the refresh is skipped.
        val fragment = findFragment(0) as HomeSquareFragment?
        fragment?.refresh(clean)
    }

    internal fun removeAll() {
        val fm = activity.supportFragmentManager
        val ft = fm.beginTransaction()
        var fragment: Fragment?
        fragment = fm.findFragmentByTag(tagArray[2])
        if (fragment != null) ft.remove(fragment)
        ft.commit()
    }

    fun setUnreadCount() {
        val fragment = findFragment(4) as HomeMy4StudentFragment?
        fragment?.updateCounts()
    }

    fun squareGoBack() {
        // Back navigation is forwarded only when the square fragment exists.
        val fragment = findFragment(0) as HomeSquareFragment?
        fragment?.goBack()
    }
}
