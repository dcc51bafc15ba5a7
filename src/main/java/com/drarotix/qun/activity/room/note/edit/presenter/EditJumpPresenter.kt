/*
 * Edits a note's jump range through a candidate dialog and reports weight changes to the caller.
 * Choices made in CandidateDialogFragment come back through a fragment-result listener keyed
 * "candidate_result", which writes jumpStart and jumpEnd into the shared EditJump and redraws the
 * view. Notes marked as a jump end get a fixed label and no controls.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.view.View
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.room.note.edit.CandidateDialogFragment
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.databinding.LayoutEditNoteJumpBinding
import com.drarotix.qun.utils.MediaUtil

/**
 * Presenter for the jump point of a note.
 */
class EditJumpPresenter(
    private val fragment: Fragment,
    private val editJump: EditJump,
    private val jumpBinding: LayoutEditNoteJumpBinding,
    private val editRemark: EditRemark,
    private val callback: IWeightCallback
) {
    /**
     * Shared by all three click handlers, which drop any tap that isTooFast flags.
     */
    private val tooFastUtil = TooFastUtil()
    private var jumpTime: Long = 0

    init {
        bindViews()
        // Registered on the same parentFragmentManager that shows the dialog, with this fragment
        // as lifecycle owner, so results stop arriving once the fragment is destroyed.
        fragment.parentFragmentManager.setFragmentResultListener(
            "candidate_result", fragment
        ) { _, result ->
            val res = CandidateDialogFragment.parseResult(result)
            editJump.jumpStart = res.jumpStart
            editJump.jumpEnd = res.jumpEnd
            updateJumpView(res.jumpStart, res.jumpEnd)
            if (res.jumpStart > 0) {
                // weight 100 marks a note with a jump
                callback.onWeightChanged(100)
            }
        }
    }

    private fun bindViews() {
        if (editRemark.isJumpEnd) {
            jumpBinding.time.visibility = View.GONE
            jumpBinding.clear.visibility = View.GONE
            jumpBinding.select.visibility = View.GONE
            jumpBinding.detail.setText(R.string.str_jump_end)
            return
        }

        updateJumpView(editJump.jumpStart, editJump.jumpEnd)

        jumpBinding.clear.setOnClickListener {
            if (!tooFastUtil.isTooFast) {
                editJump.jumpStart = 0
                // Start 0 and end -1 are the cleared state, which updateJumpView renders blank.
                editJump.jumpEnd = -1
                updateJumpView(0, -1)
                // The weight resets only if it was 100: to 200 for a paragraph start, otherwise to
                // 0.
                if (editRemark.weight == 100) {
                    callback.onWeightChanged(if (editRemark.isParaStart) 200 else 0)
                }
            }
        }

        jumpBinding.time.setOnClickListener {
            if (!tooFastUtil.isTooFast) {
                showCandidateDialog(jumpTime)
            }
        }

        jumpBinding.select.setOnClickListener {
            if (!tooFastUtil.isTooFast) {
                showCandidateDialog(jumpTime)
            }
        }
    }

    private fun showCandidateDialog(time: Long) {
        CandidateDialogFragment.newInstance(time, editJump.candidateList)
            .show(fragment.parentFragmentManager, "tagCandidate")
    }

    /**
     * The label shows the end time, not the start. A start of 0 or less blanks the label and hides
     * the clear button.
     */
    private fun updateJumpView(start: Long, end: Long) {
        if (start <= 0) {
            jumpBinding.time.text = ""
            jumpBinding.clear.visibility = View.GONE
        } else {
            jumpBinding.time.text = MediaUtil.formatRoundedTime(end, true)
            jumpBinding.clear.visibility = View.VISIBLE
        }
    }

    fun getEditJump(): EditJump = editJump

    /**
     * Stored and passed to the dialog the next time it opens; it stays 0 until set.
     */
    fun setJumpTime(time: Long) {
        jumpTime = time
    }
}
