/*
 * Static helpers that replace, add or look up fragments in a BaseActivity's
 * supportFragmentManager. The add helper follows the same add-if-absent rule as
 * BaseFragment.addFragment, at activity level. The lookups return null when the tag is missing or
 * the fragment has another type.
 */
package com.drarotix.qun.activity.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentManagerUtil {
    @JvmStatic
    fun replaceFragment(activity: BaseActivity, containerViewId: Int, fragment: Fragment, tag: String?) {
        // commitAllowingStateLoss doesn't throw after the activity has saved its state, but a
        // replacement committed then can be lost on restore.
        activity.supportFragmentManager.beginTransaction().replace(containerViewId, fragment, tag)
                .commitAllowingStateLoss()
    }

    /**
     * The factory is called only when the tag is free; plain commit throws if it runs after the
     * state is saved.
     */
    @JvmStatic
    fun addFragmentIfAbsent(activity: BaseActivity, containerViewId: Int, tag: String, fragment: BaseFragment.INewFragment) {
        val transaction = activity.supportFragmentManager
        val myFragment = transaction.findFragmentByTag(tag)
        if (myFragment == null) {
            activity.supportFragmentManager.beginTransaction().add(containerViewId, fragment.createFragment(), tag)
                    .commit()

        }
    }

    /** The fragment under tag when it is a T, else null. */
    inline fun <reified T> findFragmentByTag(manager: FragmentManager, tag: String): T? =
        manager.findFragmentByTag(tag) as? T

    /**
     * Delegates to the FragmentManager overload through the activity's supportFragmentManager.
     */
    inline fun <reified T> findFragmentByTag(activity: BaseActivity, tag: String): T? =
        findFragmentByTag<T>(activity.supportFragmentManager, tag)
}
