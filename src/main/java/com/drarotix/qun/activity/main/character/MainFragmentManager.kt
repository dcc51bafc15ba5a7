/*
 * Creates, shows, hides and removes the five main tab fragments (qun, chat, portal, square, my) in
 * R.id.content_layout. Each tab is found by its tag and its expected type. weakFragment also
 * remembers fragments this class created, because a commitAllowingStateLoss transaction runs later
 * and its fragment is not yet findable by tag. The square and message tabs receive refresh,
 * go-back and jump calls only after they have been shown once.
 */
package com.drarotix.qun.activity.main.character

import androidx.collection.SparseArrayCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.main.HomeMsgFragment
import com.drarotix.qun.activity.main.HomeMyFragment
import com.drarotix.qun.activity.main.HomeQunMainFragment
import com.drarotix.qun.activity.main.HomeSquareFragment
import com.drarotix.qun.activity.portal.PortalFragment
import java.lang.ref.WeakReference

class MainFragmentManager(private val activity: BaseActivity) {

    /**
     * Maps a tab index to the fragment created for it, held weakly so the map never keeps a
     * fragment alive after the FragmentManager drops it.
     */
    private val weakFragment = SparseArrayCompat<WeakReference<BaseFragment>>()

    /**
     * The as? cast gives null when the tag holds a fragment of another type, just as when the tag
     * is absent.
     */
    private fun findFragment(index: Int): BaseFragment? {
        return when (index) {
            0 -> activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? HomeQunMainFragment
            1 -> activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? HomeMsgFragment
            2 -> activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? PortalFragment
            3 -> activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? HomeSquareFragment
            4 -> activity.supportFragmentManager.findFragmentByTag(tagArray[index]) as? HomeMyFragment
            else -> null
        }
    }

    private fun createTabFragment(index: Int): BaseFragment {
        return when (index) {
            0 -> HomeQunMainFragment.newInstance(false)
            1 -> HomeMsgFragment.newInstance(false)
            2 -> PortalFragment()
            3 -> HomeSquareFragment.newInstance("/h5v3/app/index?index_config_id=square")
            else -> HomeMyFragment()
        }
    }

    internal fun removeAll() {
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        // Only the qun, chat and my tabs are removed, so portal and square stay attached. Clearing
        // all of weakFragment is harmless for them because findFragment still finds them by tag.
        listOf(tagArray[0], tagArray[1], tagArray[4])
            .forEach { tag ->
                manager.findFragmentByTag(tag)?.let {
                    transaction.remove(it)
                }
            }
        weakFragment.clear()
        transaction.commit()
    }

    fun hideAllFragment() {
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        for (i in 0..4) {
            findFragment(i)?.let {
                transaction.hide(it)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    fun showCurrentFragment(index: Int) {
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragment = findFragment(index) ?: run {
            // a fragment for this tab was already created, nothing to do
            if (weakFragment.get(index)?.get() != null) return
            createTabFragment(index).apply {
                weakFragment.put(index, WeakReference(this))
                transaction.add(R.id.content_layout, this, tagArray[index])
            }
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

    fun refreshSquare(isFeedRefresh: Boolean) {
        // The cast holds because findFragment(3) only ever returns a HomeSquareFragment.
        findFragment(3)?.let { (it as HomeSquareFragment).refresh(isFeedRefresh) }
    }

    fun squareGoBack() {
        findFragment(3)?.let { (it as HomeSquareFragment).goBack() }
    }

    fun jumpFirstUnreadMsg() {
        findFragment(1)?.let { (it as HomeMsgFragment).jumpFirstUnread() }
    }

    companion object {

        private val tagArray = arrayOf("qun", "chat", "portal", "square", "my")
        /**
         * These match tagArray entries 2 and 3, so other code can find those tabs by the same
         * tags.
         */
        const val TAG_PORTAL = "portal"
        const val TAG_SQUARE = "square"
    }

}
