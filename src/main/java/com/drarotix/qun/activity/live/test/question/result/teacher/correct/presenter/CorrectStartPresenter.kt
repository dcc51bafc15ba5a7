/*
 * Switches the correction screen between two scenes, keyed 1 and 2, each backed by a cached
 * fragment placed in R.id.fl_fragment_content. start selects scene 1. selectItem ignores repeats
 * and unknown keys, stores the scene in the model, and then refreshViews updates the header views
 * registered under keys 1 and 2 and swaps fragments. A switch hides every cached fragment in one
 * transaction, then shows the selected one in a second, creating it on first use. Scene 1 holds
 * RankByTeacherFragment, and scene 2 holds an H5Fragment whose URL is built from the model's ids.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.drarotix.qun.R
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.ICorrectActivityContext
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.fragment.RankByTeacherFragment
import com.drarotix.qun.utils.PathH5Util

class CorrectStartPresenter(
    private val context: ICorrectActivityContext
) : CorrectStartInteract.IPresenter {

    /**
     * Holds the selected scene and the exam data; other presenters read it through getModel.
     */
    private var startModel: CorrectStartModel = CorrectStartModel(context)

    /**
     * Fragments keyed by scene number, so each scene's fragment is built once and reused across
     * switches.
     */
    private val fragments = SparseArray<Fragment>()

    companion object {
        fun create(iContext: ICorrectActivityContext): CorrectStartPresenter {
            return CorrectStartPresenter(iContext)
        }
    }

    override fun getModel(): CorrectStartInteract.IModel {
        return startModel
    }

    override fun start() {
        selectItem(1)
    }

    /**
     * Writes the submit flag straight onto the exam bean; it does not change the scene or refresh
     * any view.
     */
    override fun setState(state: Int) {
        startModel.getItemBean().livePaperExam.isSubmit = state
    }

    override fun selectItem(state: Int) {
        //只要本身不是 就切换
        if (startModel.getSceneType() != state && isValidState(state)) {
            startModel.setState(state)
            refreshViews()
        }
    }

    private fun refreshViews() {
        val headerView: HeaderInteract.IView? =
            context.getView(1) as HeaderInteract.IView?
        headerView?.setHeaderVisible(startModel.getSceneType() == 1)
        headerView?.setSubmitVisible(startModel.hasChildClass())

        val headerTitleBarView: HeaderTitleBarInteract.IView? =
            context.getView(2) as HeaderTitleBarInteract.IView?
        headerTitleBarView?.updateTheme(startModel.getSceneType() == 1)

        switchFragment(startModel.getSceneType())
    }

    /**
     * 切换fragment
     */
    private fun switchFragment(state: Int) {
        // Hiding first means that after both commits only the selected fragment is visible.
        hideFragments()
        showFragment(state)
    }

    /**
     * 显示fragment
     */
    private fun showFragment(state: Int) {
        val fragmentManager: FragmentManager? = context.getActivity()?.supportFragmentManager
        var fragmentTransaction: FragmentTransaction? = fragmentManager?.beginTransaction()
        var fragment: Fragment? = fragments.get(state)
        // Only scenes 1 and 2 reach here through selectItem, and createFragment returns a fragment
        // for both.
        if (fragment == null) {
            fragment = createFragment(state)
            fragmentTransaction?.add(R.id.fl_fragment_content, fragment!!)
            fragments.put(state, fragment)
        }
        if (fragment != null) {
            fragmentTransaction?.show(fragment)
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state; such a change may be lost if the activity is restored.
            fragmentTransaction?.commitAllowingStateLoss()
        }
    }

    /**
     * 创建fragment
     */
    private fun createFragment(state: Int): Fragment? {
        return when (state) {
            1 -> createRankByTeacherFragment()
            2 -> createH5Fragment()
            else -> null
        }
    }

    /**
     * 隐藏fragment
     */
    private fun hideFragments() {
        val fragmentManager: FragmentManager? = context.getActivity()?.supportFragmentManager
        val fragmentTransaction: FragmentTransaction? = fragmentManager?.beginTransaction()
        var index = 0
        val size = fragments.size()
        while (index < size){
            val fragment = fragments.valueAt(index)
            if (fragment != null) {
                fragmentTransaction?.hide(fragment)
            }
            index++
        }
        fragmentTransaction?.commitAllowingStateLoss()
    }

    /**
     * 按老师教学排行
     */
    private fun createRankByTeacherFragment(): Fragment? {
        return RankByTeacherFragment.newInstance(context)
    }

    private fun createH5Fragment(): H5Fragment? {
        // Without a chapter, the teacher detail URL is used with 0 in the last position; otherwise
        // the regular detail URL takes the chapter id.
        val url: String? = if (startModel.isNoChapter()) {
            PathH5Util.getExamDetailTeacherUrl(
                startModel.getQid(),
                startModel.getPaperId(),
                startModel.getCourseId(),
                0
            )
        } else {
            PathH5Util.getExamDetailUrl(
                startModel.getQid(),
                startModel.getPaperId(),
                startModel.getCourseId(),
                startModel.getChapterId()
            )
        }
        return H5Fragment.newInstance(url!!)
    }

    private fun isValidState(state: Int): Boolean {
        return state == 1 || state == 2
    }
}
