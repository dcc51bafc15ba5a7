package com.drarotix.qun.activity.room.note.edit

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.utils.MediaUtil

/**
 * The jump-target picker of the note editor (EditJumpPresenter): lists the points of the lesson
 * that lie after the note's time, and posts the picked one to the parent fragment manager under
 * "candidate_result" as the jump's start (the target's id) and end (the target's time).
 */
class CandidateDialogFragment : DialogFragment() {

    /** What the picker posted: the target point's id and its time in milliseconds. */
    class Result(val jumpStart: Long, val jumpEnd: Long)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val time = args.getLong(PARAM_TIME)
        val candidates = args.getParcelableArrayList<Remark>(PARAM_LIST).orEmpty()
            .filter { it.positionMs > time }
        val items = candidates.map {
            MediaUtil.formatRoundedTime(it.positionMs, true) + " " + it.getContent()
        }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(items) { _, which ->
                val target = candidates[which]
                parentFragmentManager.setFragmentResult(
                    RESULT_KEY,
                    Bundle().apply {
                        putLong(PARAM_START, target.id)
                        putLong(PARAM_END, target.positionMs)
                    }
                )
            }
            .create()
    }

    companion object {
        private const val RESULT_KEY = "candidate_result"
        private const val PARAM_TIME = "time"
        private const val PARAM_LIST = "list"
        private const val PARAM_START = "jump_start"
        private const val PARAM_END = "jump_end"

        fun newInstance(time: Long, candidates: ArrayList<Remark>): CandidateDialogFragment {
            return CandidateDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong(PARAM_TIME, time)
                    putParcelableArrayList(PARAM_LIST, candidates)
                }
            }
        }

        fun parseResult(result: Bundle): Result =
            Result(result.getLong(PARAM_START, 0), result.getLong(PARAM_END, -1))
    }
}
