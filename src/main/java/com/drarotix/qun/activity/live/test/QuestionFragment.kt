/*
 * Shows one question page. newInstance stores the page index in the arguments bundle. onCreate
 * reads that index back and takes the question from the host activity's environment when the
 * activity implements IContext. onViewCreated then binds the question's stem and resolve content
 * into two widgets. If no question was found, the layout is shown unbound.
 */
package com.drarotix.qun.activity.live.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.environment.IContext
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.widget.ResolveLayout
import com.drarotix.qun.activity.live.test.widget.StemContentView

class QuestionFragment : BaseFragment() {
    private var mQuestionItem: QuestionItem? = null
    private var pagePosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was built without arguments, so create it through newInstance.
        val arguments = arguments!!
        pagePosition = arguments.getInt(EXTRA_PAGE_POSITION)
        val activity = activity
        if (activity is IContext) {
            // A null environment leaves mQuestionItem null, which makes onViewCreated return
            // early.
            mQuestionItem = activity.environment?.question
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_teacher_examine_question, container, false)
        // The root view carries the page index as an Int tag, for example newInstance(2) gives tag
        // 2.
        view.tag = pagePosition
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = mQuestionItem ?: return

        val stemContentView = view.findViewById<StemContentView>(R.id.stem_content_view)
        stemContentView.setData(item.stemContent)

        val resolveLayout = view.findViewById<ResolveLayout>(R.id.view_resolve)
        resolveLayout.setContent(item.resolve)
    }

    companion object {
        private const val EXTRA_PAGE_POSITION = "pagePosition"

        fun newInstance(pagePosition: Int): QuestionFragment {
            val fragment = QuestionFragment()
            val args = Bundle()
            args.putInt(EXTRA_PAGE_POSITION, pagePosition)
            fragment.arguments = args
            return fragment
        }
    }
}
