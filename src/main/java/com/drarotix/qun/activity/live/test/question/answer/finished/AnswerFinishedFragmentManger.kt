/*
 * Shows a finished question's result in one container, choosing a fragment by question type and
 * keeping one reusable fragment per type, found again by its tag. Each showResult call builds a
 * single transaction: it hides every existing result fragment, adds or updates the one for the
 * type, shows it and commits. currentType, set through setType, goes only to the write result
 * fragment. The context must be a FragmentActivity, as its support fragment manager is used.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.model.Question

class AnswerFinishedFragmentManger(private val context: Context,
                                   private val containerId:Int) {
    /**
     * Stays -1 until setType is called. It is read only when showing a type 2 result.
     */
    private var currentType=-1
    fun setType(type:Int){
        currentType=type
    }

    /**
     * Each finder casts the fragment under its tag to BaseFragment; showResult then casts it to
     * the one concrete class it adds under that tag.
     */
    private fun FragmentManager.findChoiceFragment(): BaseFragment? {
        return findFragmentByTag(TAG_CHOICE) as BaseFragment?
    }
    private fun FragmentManager.findFillInFragment(): BaseFragment? {
        return findFragmentByTag(TAG_FILL_IN) as BaseFragment?
    }
    private fun FragmentManager.findWriteFragment(): BaseFragment? {
        return findFragmentByTag(TAG_WRITE) as BaseFragment?
    }
    private fun FragmentManager.findMultiFragment(): BaseFragment? {
        return findFragmentByTag(TAG_MULTI) as BaseFragment?
    }
    private fun FragmentManager.findLinkLineFragment(): BaseFragment? {
        return findFragmentByTag(TAG_LINK_LINE) as BaseFragment?
    }

    /**
     * Hides every known result fragment in the same transaction, then looks the needed one up
     * again. A found fragment is reused with new data and shown again, as the later show wins
     * at commit.
     */
    fun showResult(type:Int,question: Question){
        // The context must be a FragmentActivity, otherwise this cast throws.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findChoiceFragment()?.let { transaction.hide(it) }
        fragmentManager.findWriteFragment()?.let { transaction.hide(it) }
        fragmentManager.findMultiFragment()?.let { transaction.hide(it) }
        fragmentManager.findFillInFragment()?.let { transaction.hide(it) }
        fragmentManager.findLinkLineFragment()?.let { transaction.hide(it) }

        when(type){
            // Types 0, 1 and 4 share the choice view; an unknown type only hides the existing
            // fragments and shows nothing.
            0, 1, 4 -> {
                // A new fragment gets the question through its arguments and binds it in
                // onViewCreated. A reused one gets it through setData, which only updates its
                // views while they exist.
                var fragment = fragmentManager.findChoiceFragment()
                if (fragment == null) {
                    fragment = ChoiceFinishedFragment.newInstance(question)
                    transaction.add(containerId,fragment, TAG_CHOICE)
                } else {
                    (fragment as ChoiceFinishedFragment).setData(question)
                }
                transaction.show(fragment)
            }
            // Type 2 uses the write result view. On reuse its type is refreshed from currentType
            // before setData runs, so a fragment first made with one type can show another.
            2 -> {
                var fragment = fragmentManager.findWriteFragment()
                if (fragment == null) {
                    fragment = WriteFinishedFragment.newInstance(question, currentType)
                    transaction.add(containerId, fragment, TAG_WRITE)
                } else {
                    (fragment as WriteFinishedFragment).type = currentType
                    fragment.setData(question)
                }
                transaction.show(fragment)
            }
            3 -> {
                var fragment = fragmentManager.findMultiFragment()
                if (fragment == null) {
                    fragment = MultiFinishedFragment.newInstance(question)
                    transaction.add(containerId,fragment, TAG_MULTI)
                } else {
                    (fragment as MultiFinishedFragment).setData(question)
                }
                transaction.show(fragment)
            }
            5 -> {
                var fragment = fragmentManager.findFillInFragment()
                if (fragment == null) {
                    fragment = FillInFinishedFragment.newInstance(question)
                    transaction.add(containerId,fragment, TAG_FILL_IN)
                } else {
                    (fragment as FillInFinishedFragment).setData(question)
                }
                transaction.show(fragment)
            }
            6 -> {
                var fragment = fragmentManager.findLinkLineFragment()
                if (fragment == null) {
                    fragment = LinkLineFragment.newInstance(question)
                    transaction.add(containerId,fragment, TAG_LINK_LINE)
                } else {
                    (fragment as LinkLineFragment).setData(question)
                }
                transaction.show(fragment)
            }
        }
        // commit schedules the transaction to run later on the main thread rather than at once.
        transaction.commit()

    }

    companion object {
        /**
         * The tags are the only link between a type and its reused fragment; changing one makes
         * showResult add a new fragment instead of finding the old one.
         */
        private const val TAG_CHOICE="choice_finished"
        private const val TAG_FILL_IN="fill_in_finished"
        private const val TAG_WRITE="write_finished"
        private const val TAG_MULTI="multi_finished"
        private const val TAG_LINK_LINE="link_line_finish"
    }
}
