/*
 * Shows a finished essay question in the wrong-question book. setData fills the stem, the
 * student's answer or a no-answer label, the teacher's remark, the score, the reference solution
 * and a history link from one Question. The binding exists only between onCreateView and
 * onDestroyView, and setData does nothing outside that window. mode chooses between showing the
 * student's own answer and showing the answer analysis.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.databinding.LayoutFragmentEssayFinished02Binding
import com.drarotix.qun.utils.T

/**
 *
 *解答题（错题本）
 *
 */
class WriteWrongFragment : BaseFragment(), SetDataListener {
    private var binding: LayoutFragmentEssayFinished02Binding? = null

    /**
     * mode>0的时候，展示个人答案。
     * mode=0的时候，展示答案解析。
     */
    private var mode = 0
    /**
     * An answer counts only if it exists and has non-empty text or at least one image, audio or
     * video. For example, content "" with one image gives true.
     */
    private fun hasMyAnswer(question: Question): Boolean {
        return (null != question.myAnswerContent
                && ("" != question.myAnswerContent!!.content
                || question.myAnswerContent!!.imageList.size > 0
                || question.myAnswerContent!!.audioList.size > 0
                || question.myAnswerContent!!.videoList.size > 0))
    }

    override fun setData(item: Question) {
        // Without a view this returns at once, so it must be called after onCreateView.
        val binding = binding ?: return
        // 设置题干信息
        binding.viewStem.setData(item.stemContent)
        // 设置答案
        if (!hasMyAnswer(item)) {
            binding.tvNoAnswer.visibility = View.VISIBLE
            binding.answerMy.visibility = View.GONE
        } else {
            binding.tvNoAnswer.visibility = View.GONE
            binding.answerMy.setData(item.myAnswerContent)
            binding.answerMy.visibility = View.VISIBLE
            if (item.myAnswerContent != null) {
                if (item.myAnswerContent!!.teacherRemark != null) {
                    binding.cslTeacherReview.visibility = View.VISIBLE
                    val bean = item.myAnswerContent!!.teacherRemark
                    if (!TextUtils.isEmpty(bean.content)) {
                        binding.tvCommentText.visibility = View.VISIBLE
                        binding.tvCommentText.text = bean.content
                    } else {
                        binding.tvCommentText.visibility = View.GONE
                    }
                    // 图片展示
                    if (T.isListNotEmpty(bean.imageList)) {
                        // The image and voice views are only ever hidden here. When their lists
                        // are non-empty, they keep whatever visibility they already had.
                        binding.commentImages.setData(bean.imageList)
                    } else {
                        binding.commentImages.visibility = View.GONE
                    }
                    // 语音展示
                    if (T.isListNotEmpty(bean.audioList)) {
                        binding.commentVoice.setAudioList(bean.audioList, 0L, 0L)
                    } else {
                        binding.commentVoice.visibility = View.GONE
                    }
                } else {
                    binding.cslTeacherReview.visibility = View.GONE
                }
            } else {
                binding.cslTeacherReview.visibility = View.GONE
            }
        }
        // 设置评分内容
        binding.tvScore.text = String.format(getString(R.string.str_rating), item.userScore.toString())
        // 需要显示得分的时机：
        if (hasMyAnswer(item) && item.myAnswerContent!!.correct) {
            binding.tvScore.visibility = View.VISIBLE
        }
        if (hasMyAnswer(item) && !item.myAnswerContent!!.correct) {
            binding.tvScore.visibility = View.GONE
        }
        if (!hasMyAnswer(item)) {
            binding.tvScore.visibility = View.VISIBLE
        }

        // 设置解析的内容
        if (mode > 0) {
            // 个人答案
            binding.tvAnswerType.setText(R.string.str_stu_answer)
            // This branch runs after the teacher-review block, so it hides the review even if it
            // was just made visible.
            binding.resolve.visibility = View.GONE
            binding.tvNoRefer.visibility = View.GONE
            binding.tvLine.visibility = View.GONE
            binding.cslTeacherReview.visibility = View.GONE
        } else {
            binding.tvAnswerType.setText(R.string.wdda_str)
            // 正常答案解析。
            binding.resolve.setContent(item.resolveContent)
            if (item.resolveContent != null) {
                // A resolution that exists but is incomplete still shows the no-reference label.
                if (!item.resolveContent!!.isIncomplete()) {
                    binding.tvNoRefer.visibility = View.GONE
                } else {
                    binding.tvNoRefer.visibility = View.VISIBLE
                }
            } else {
                // 显示：无参考答案。
                binding.tvNoRefer.visibility = View.VISIBLE
            }
        }
        // 设置标题位置
        binding.viewNumber.setData(item.questionLabel)
        // 查看历史作答。
        if (item.redo) {
            binding.tvHistoryAnswer.visibility = View.VISIBLE
            binding.tvHistoryAnswer.setOnClickListener { onHistoryClick(this@WriteWrongFragment, item, it) }
        }
    }

    companion object {
        fun newInstance(): WriteWrongFragment {
            return WriteWrongFragment()
        }

        private fun onHistoryClick(fragment: WriteWrongFragment, item: Question, v: View) {
            // Opens the answer history for this question id, using the fragment's host activity as
            // the context.
            HistoryAnswerActivity.start(fragment.requireActivity(), item.id)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutFragmentEssayFinished02Binding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the views be freed. Any later setData call returns without
        // doing anything.
        binding = null
    }
}
