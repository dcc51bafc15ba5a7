/*
 * Displays one question's stem, a person's answer and the resolve content, with no input. onCreate
 * takes the question from the host activity's environment rather than from the arguments, and
 * onViewCreated fills the bound views from it.
 */
package com.drarotix.qun.activity.live.test.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.environment.IContext
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.databinding.FragmentLivePersonAnswerBinding

class PersonAnswerFragment : BaseFragment() {

    private var _binding: FragmentLivePersonAnswerBinding? = null
    private val binding get() = _binding

    private var questionItem: QuestionItem? = null

    companion object {
        fun newInstance(chatId: String): PersonAnswerFragment {
            val fragment = PersonAnswerFragment()
            val bundle = Bundle()
            bundle.putString("chat_id", chatId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The question is fetched only when the host implements IContext and arguments were set;
        // otherwise questionItem stays null and the !! in onViewCreated throws.
        if (activity is IContext && arguments != null) {
            questionItem = (activity as IContext?)?.getEnvironment()?.getQuestion()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLivePersonAnswerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let { bind ->
            bind.stemContentView.setData(questionItem!!.stemContent)
            val answerBean = questionItem!!.answerContent
            // Without answerContent, the answer view and person label keep their layout defaults;
            // the label is filled only when the answer has a creator, using the dda_str format
            // with the creator's name.
            answerBean?.let {
                bind.answerView.setData(it)
                if (it.creator!=null) {
                    bind.personTxt.text = String.format(getString(R.string.dda_str), it.creator!!.name)
                }
            }

            bind.viewResolve.setContent(questionItem!!.resolveContent)
        }
    }
}
