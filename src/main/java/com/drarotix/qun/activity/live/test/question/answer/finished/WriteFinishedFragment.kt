/*
 * Shows a finished essay-style question: the stem, the student's answer or a no-answer notice, any
 * teacher remark, the score and the resolve content. The Question and an int type come in as
 * arguments from newInstance. onViewCreated applies the type first, because setData reads it to
 * pick between two resolve modes. hasAnswer decides which of the answer, remark and score views
 * are visible.
 */
package com.drarotix.qun.activity.live.test.question.answer.finished

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.LayoutFragmentEssayFinishedBinding
import com.drarotix.qun.utils.T

class WriteFinishedFragment : BaseFragment(), SetDataListener {

    private var binding: LayoutFragmentEssayFinishedBinding? = null
    /**
     * Read by setData: a value above zero switches it to the branch that shows resolve and hides
     * the divider and the review area.
     */
    var type = 0

    // 有文字、图片、音频或其他附件之一即视为已作答
    private fun hasAnswer(question: Question): Boolean {
        // A null myAnswerContent counts as unanswered.
        if (question.myAnswerContent != null) {
            val answer = question.myAnswerContent!!
            if ("" == answer.content &&
                answer.imageList.size <= 0 &&
                answer.audioList.size <= 0 &&
                answer.videoList.size <= 0
            ) {
                return false
            }
            return true
        }
        return false
    }

    fun setAnswerType(type: Int) {
        this.type = type
    }

    /**
     * No-op while binding is null. The steps run in order: stem, answer and remark visibility,
     * score, resolve mode, then label. The resolve step comes after the remark step, so when type
     * > 0 it hides cslTeacherReview even if a remark was shown above.
     */
    override fun setData(item: Question) {
        binding?.apply {
            viewStem.setData(item.stemContent)
            // With no answer, the teacher review area is hidden.
            if (!hasAnswer(item)) {
                tvNoAnswer.visibility = View.VISIBLE
                answerMy.visibility = View.GONE
                cslTeacherReview.visibility = View.GONE
            } else {
                tvNoAnswer.visibility = View.GONE
                answerMy.setData(item.myAnswerContent)
                answerMy.visibility = View.VISIBLE

                // The remark block is shown only when the answer carries a teacherRemark. Its
                // text, image and voice parts are each hidden when empty.
                if (item.myAnswerContent?.teacherRemark != null) {
                    cslTeacherReview.visibility = View.VISIBLE
                    val remark: TeacherRemarkBean = item.myAnswerContent!!.teacherRemark
                    if (!TextUtils.isEmpty(remark.content)) {
                        tvCommentText.visibility = View.VISIBLE
                        tvCommentText.text = remark.content
                    } else {
                        tvCommentText.visibility = View.GONE
                    }
                    if (T.isNotEmpty(remark.imageList)) {
                        commentImages.setData(remark.imageList)
                    } else {
                        commentImages.visibility = View.GONE
                    }
                    if (T.isNotEmpty(remark.audioList)) {
                        commentVoice.setAudios(remark.audioList, 0, 0)
                    } else {
                        commentVoice.visibility = View.GONE
                    }
                } else {
                    cslTeacherReview.visibility = View.GONE
                }
            }
            tvScore.text = String.format(getString(R.string.str_rating), item.userScore.toString())
            // 显示状态
            if (hasAnswer(item) && item.myAnswerContent!!.correct) {
                tvScore.visibility = View.VISIBLE
            }
            if (hasAnswer(item) && !item.myAnswerContent!!.correct) {
                tvScore.visibility = View.GONE
            }
            if (!hasAnswer(item)) {
                tvScore.visibility = View.VISIBLE
            }

            // 显示答案
            if (type > 0) {
                tvAnswerType.setText(R.string.str_stu_answer)
                resolve.visibility = View.VISIBLE
                resolve.setContent(item.resolveContent)
                tvLine.visibility = View.GONE
                cslTeacherReview.visibility = View.GONE
            } else {
                tvAnswerType.setText(R.string.wdda_str)
                // Resolve content is set in both modes, but only the type > 0 branch makes it
                // visible. Here its visibility stays as the layout or an earlier call left it.
                resolve.setContent(item.resolveContent)
            }

            viewNumber.setData(item.questionLabel)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LayoutFragmentEssayFinishedBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // getInt returns 0 when "type" is absent, which selects the default mode. This runs
            // before setData below, so the type is in place when setData reads it.
            setAnswerType(it.getInt("type"))
        }
        arguments?.getParcelable<Question>("question")?.let(::setData)
    }

    companion object {
        // type > 0 显示解析并隐藏点评区域, 否则只设置解析内容
        fun newInstance(item: Question, type: Int): WriteFinishedFragment =
            WriteFinishedFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putParcelable("question", item)
                }
            }
    }
}
