/*
 * Shows a teacher's remark, or a hint when there is none. With a remark, it hides the hint and
 * shows the modify control. The text, image and voice views are filled only for the parts the
 * remark carries, and each missing part is hidden. With null, only the hint stays visible.
 * getHintView and getModify expose those two controls so callers can attach their own listeners.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.activity.live.model.TeacherRemarkBean
import com.drarotix.qun.databinding.LayoutRoomRemarkBinding
import com.drarotix.qun.utils.T

class RemarkLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this frame, so the layout's views sit directly under this view and
     * the binding gives typed access to them.
     */
    private val binding = LayoutRoomRemarkBinding.inflate(LayoutInflater.from(context), this, true)

    fun getHintView(): View = binding.vHint

    fun getModify(): View = binding.tvModify

    fun setData(remarkBean: TeacherRemarkBean?) {
        if (remarkBean != null) {
            binding.vHint.visibility = View.GONE
            binding.tvModify.visibility = View.VISIBLE
            // TextUtils.isEmpty treats null and "" alike, so a remark without content hides the
            // text view instead of showing an empty line.
            if (!TextUtils.isEmpty(remarkBean.content)) {
                binding.tvCommentText.visibility = View.VISIBLE
                binding.tvCommentText.text = remarkBean.content
            } else {
                binding.tvCommentText.visibility = View.GONE
            }
            if (T.isNonEmptyList(remarkBean.imageList)) {
                // The !! relies on the check above having ruled out a null list.
                binding.vImages.setData(remarkBean.imageList!!)
            } else {
                binding.vImages.visibility = View.GONE
            }
            if (T.isNonEmptyList(remarkBean.audioList)) {
                binding.vVoice.showVoices(remarkBean.audioList!!, 0, 0)
            } else {
                binding.vVoice.visibility = View.GONE
            }
        } else {
            // A null remark means nothing has been written yet, so every content view and the
            // modify control are gone.
            binding.vHint.visibility = View.VISIBLE
            binding.tvModify.visibility = View.GONE
            binding.tvCommentText.visibility = View.GONE
            binding.vImages.visibility = View.GONE
            binding.vVoice.visibility = View.GONE
        }
    }
}
