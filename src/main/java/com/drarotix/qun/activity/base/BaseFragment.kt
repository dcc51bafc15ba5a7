/*
 * Base fragment that adds child fragments by tag only when none is there, tells a host
 * BaseActivity which fragment is current, applies font scaling once to its first view, and reports
 * resume and pause to MobclickAgent. onCreate arms the font-scaling flag and onViewCreated uses it
 * up, so disableAutoFit only has an effect if it is called between the two. Showing a hidden
 * fragment updates the host's currentFragment unless the fragment is nested, meaning it has a
 * parent fragment or setChildFragment was called. The key hooks return false until a subclass
 * overrides them.
 */
package com.drarotix.qun.activity.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.BaseActivityUtils

open class BaseFragment : Fragment() {

    /**
     * Set in onCreate and cleared in onViewCreated, so the font scale is applied once per creation
     * of the fragment.
     */
    private var needFitFontSize = false

    /**
     * A nested fragment never becomes the activity's currentFragment; isChild covers fragments
     * marked by setChildFragment that have no parent fragment.
     */
    private fun isNested(): Boolean {
        val parentFragment = parentFragment
        return parentFragment != null || isChild
    }

    private var isChild: Boolean = false

    interface INewFragment {
        fun createFragment(): Fragment
    }

    protected fun addActivityBypass(bypass: Int) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.addBypass(bypass)
        }
    }

    /**
     * Adds a child only when no child already has this tag, so repeated calls don't stack
     * duplicates; the factory is not called when the tag exists. A fragment that isn't attached
     * (context is null) adds nothing.
     */
    fun addFragment(containerViewId: Int, tag: String, fragment: INewFragment) {
        if (context == null) {
            return
        }
        val transaction = childFragmentManager
        val myFragment = transaction.findFragmentByTag(tag)
        if (myFragment == null) {
            childFragmentManager.beginTransaction().add(containerViewId, fragment.createFragment(), tag)
                    .commit()

        }
    }


    /**
     * Same tag check, but the caller has already built the instance, so it is simply not used when
     * the tag is taken.
     */
    fun addFragment(containerViewId: Int, tag: String, fragment: BaseFragment) {
        if (context == null) {
            return
        }
        val transaction = childFragmentManager
        val myFragment = transaction.findFragmentByTag(tag)
        if (myFragment == null) {
            childFragmentManager.beginTransaction().add(containerViewId, fragment, tag)
                    .commit()
        }
    }

    // 按 tag 查找子 Fragment，类型不符时返回 null
    inline fun <reified T> getFragment(tag: String): T? {
        // childFragmentManager throws when the fragment isn't added, so this returns null instead.
        if (!isAdded) {
            return null
        }
        val fragment = childFragmentManager.findFragmentByTag(tag)
        return if (fragment is T) fragment else null
    }

    fun setChildFragment() {
        isChild = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needFitFontSize = true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only a change to shown updates the host; hiding leaves currentFragment as it was.
        if (!hidden) {
            postSetCurrentFragment()
        }
    }

    // 在 UI 线程中把当前 Fragment 告知宿主 BaseActivity
    private fun postSetCurrentFragment() {
        activity?.runOnUiThread {
            // activity is read again inside the runnable, so a fragment detached before it runs
            // doesn't update the host.
            if (!isNested() && activity != null && activity is BaseActivity) {
                (activity as BaseActivity).currentFragment = this
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needFitFontSize) {
            needFitFontSize = false
            BaseActivityUtils.applyFontScale(view, null)
        }
        // The callback goes only to hosts that implement IFragmentLife, and view.post delays it
        // until after onViewCreated has returned.
        activity?.let { act ->
            (act as? IFragmentLife)?.let {
                view.post { (act as IFragmentLife).onFragmentAttached(this) }
            }

        }
    }

    open fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    protected val app: Xnw
        get() = Xnw.getApp()

    fun disableAutoFit() {
        needFitFontSize = false
    }

    /**
     * A fragment that isn't added reports portrait; an undefined orientation makes both isPortrait
     * and isLandscape false once it is added.
     */
    fun isPortrait(): Boolean {
        return if (!isAdded) {
            true
        } else resources!!.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun isLandscape(): Boolean {
        return if (!isAdded) {
            false
        } else resources!!.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }


    /**
     * The message is prefixed with the runtime subclass's simple name and is dropped when the host
     * is not a BaseActivity.
     */
    fun log2sd(str: String) {
        activity?.takeIf { it is BaseActivity }?.apply {
            BaseActivityUtils.logDebugWithTag(this as BaseActivity, " ${this@BaseFragment::class.java.simpleName} $str")
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause in onPause, so each resume has a matching pause.
        MobclickAgent.onResume(context)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(context)
    }

}
