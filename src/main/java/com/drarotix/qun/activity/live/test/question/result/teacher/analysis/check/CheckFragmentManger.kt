/*
 * Chooses a check fragment by the question's numeric type and swaps it into one container of the
 * host activity, tagged "question".
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.check

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.activity.live.test.question.model.Question

class CheckFragmentManger(private val context: Context, private val containerId: Int) {

    fun showQuestion(item: Question) {
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val question = when (item.type) {
            0,
            1,
            4 -> CheckChoiceFragment.newInstance(item)
            2 -> CheckEssayFragment.newInstance(item)
            3 -> CheckMultiFragment.newInstance(item)
            5 -> CheckFillInFragment.newInstance(item)
            6 -> LinkLineFragment.newInstance(item)
            else -> {
                null
            }
        }
        // An unknown type, such as 7, commits nothing, so the container keeps its earlier
        // fragment; a known type replaces it.
        if (question != null) {
            transaction.replace(containerId, question, "question")
            transaction.commitAllowingStateLoss()
        }
    }
}
