/*
 * Fills a score result screen from a ScoreSheet and turns its button taps into presenter calls.
 * Construction runs initView, which sizes spacer and cover views once layout has measured them and
 * wires the four buttons to presenter methods. showScoreSheet rebuilds one row per statistics item
 * in bottomLayout, fills the objective and subjective score texts and sets the correct button,
 * then calls updateButtons, which sets the tip, ranking, detail and correct buttons from the
 * presenter's canRedo and isTeacher answers. Until setPresenter is called, every tap and presenter
 * query reads as null and does nothing. The companion builds the intent that opens a given
 * activity class.
 */
package com.drarotix.qun.activity.live.test.question.result

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet
import com.drarotix.qun.activity.live.test.question.result.bean.StatisticsItem
import com.drarotix.qun.activity.live.test.question.result.student.StudentScoreContract
import com.drarotix.qun.databinding.ActivityBaseResultBinding
import com.drarotix.qun.utils.CheckUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ViewUtility

/**
 * The activity supplies strings and the inflater; the binding owns every view this class changes.
 */
class ResultViewImpl(private val activity: BaseActivity, private val binding: ActivityBaseResultBinding) : StudentScoreContract.IView {
    /**
     * Stays null until setPresenter, so taps before that are ignored through the safe calls.
     */
    private var presenter: StudentScoreContract.IPresenter? = null

    private val tag = "ResultViewImpl"

    init {
        initView()
    }

    private fun bindStatistics(statItem: StatisticsItem) {
        val holder = createItemView(statItem.type)
        // Overwrites the placeholder title set in createItemView; type 0 with num 5 becomes the
        // single-choice title followed by （5 and the unit string）, in full-width brackets.
        holder.titleView!!.text = "${typeTitle(statItem.type)}（${statItem.num}${getStr(R.string.str_unit_ge)}）"
        val cnt01 = statItem.rightNum
        val cnt02 = statItem.errorNum
        val cnt03 = statItem.halfNum
        // A count of zero or below shows "--" instead of a number, so rightNum 3 and errorNum 0
        // give "3" plus the unit and "--".
        val txt01 = if (cnt01 > 0) "$cnt01" + getStr(R.string.str_unit_ge) else "--"
        val txt02 = if (cnt02 > 0) "$cnt02" + getStr(R.string.str_unit_ge) else "--"
        val txt03 = if (cnt03 > 0) "$cnt03" + getStr(R.string.str_unit_ge) else "--"
        holder.count01?.text = txt01
        holder.count02?.text = txt02
        holder.count03?.text = txt03
    }

    private fun getStr(resId: Int): String {
        return activity.getString(resId)
    }

    /**
     * Type 3 and any unlisted type map to an empty string, leaving only the bracketed part in the
     * row title.
     */
    private fun typeTitle(type: Int): String {
        return when (type) {
            0 -> getStr(R.string.str_single_choice)
            1 -> getStr(R.string.muti_choice)
            2 -> getStr(R.string.question_answer2)
            4 -> getStr(R.string.str_judge)
            5 -> getStr(R.string.str_fill_in)
            6 -> getStr(R.string.str_connect_line)
            else -> ""
        }
    }

    @SuppressLint("InflateParams")
    private fun createItemView(type: Int): ItemViewHolder {
        // With a null parent the item root's layout attributes are not applied at inflate time;
        // addView then gives it the parent's default layout params.
        val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_base_result_item, null)
        binding.bottomLayout.addView(itemView)
        val holder = ItemViewHolder()
        holder.itemView = itemView
        holder.titleView = itemView.findViewById(R.id.tv_title)
        holder.setRow01(itemView.findViewById(R.id.ll_row_01))
        holder.count01 = itemView.findViewById(R.id.tv_count_01)
        holder.name01 = itemView.findViewById(R.id.tv_name_01)
        holder.setRow02(itemView.findViewById(R.id.ll_row_02))
        holder.count02 = itemView.findViewById(R.id.tv_count_02)
        holder.name02 = itemView.findViewById(R.id.tv_name_02)
        // The third row is kept on the holder because its visibility is changed below.
        holder.row03 = itemView.findViewById(R.id.ll_row_03)
        holder.count03 = itemView.findViewById(R.id.tv_count_03)
        holder.setName03(itemView.findViewById(R.id.tv_name_03))
        val title = typeTitle(type)
        when(type) {
            0 -> { // 0-单选题
                // INVISIBLE hides the third row but keeps its space, unlike GONE.
                holder.row03!!.visibility = View.INVISIBLE
            }
            2 -> { //2-问答题
                holder.row03!!.visibility = View.INVISIBLE
                // For type 2 the first two rows show the commented and uncommented labels, so
                // rightNum and errorNum appear under those labels.
                holder.name01!!.setText(R.string.str_commented)
                holder.name02!!.setText(R.string.str_uncomment)
            }
            4 -> { //4-判断题
                holder.row03!!.visibility = View.INVISIBLE
            }
        }
        // Placeholder title; bindStatistics replaces it with the real count right after.
        holder.titleView!!.text = "$title（-）"
        return holder
    }

    private fun initView() {
        // Layout can pass with some views still unmeasured, so the listener keeps running on each
        // pass until all four sizes are positive.
        binding.watchView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val flHeight = binding.flMiddle.height
                val watchHeight = binding.watchView2.height
                val scrollHeight = binding.scrollView.height
                val buttonWidth = binding.resultTipText.width
                if (flHeight > 0 && watchHeight > 0 && scrollHeight > 0 && buttonWidth > 0) {
                    val leftLp = binding.leftSpace.layoutParams
                    // Both spacers take the tip button's measured width.
                    leftLp.width = buttonWidth
                    binding.leftSpace.layoutParams = leftLp
                    val rightLp = binding.rightSpace.layoutParams
                    rightLp.width = buttonWidth
                    binding.rightSpace.layoutParams = rightLp
                    val margin = DensityUtil.dip2px(binding.coverImage.context, 10f)
                    val lp = binding.coverImage.layoutParams
                    // With flMiddle 600 px and a 20 px margin (10 dp at density 2), the cover
                    // becomes 320 px high.
                    lp.height = (flHeight / 2 + margin)
                    binding.coverImage.layoutParams = lp
                    // With a 1200 px scroll view, a 300 px watch view and a 20 px margin, the
                    // content is at least 880 px high.
                    binding.contentLayout.minimumHeight = (scrollHeight - watchHeight - margin)
                    // Removing the listener here makes the sizing run once, on the first pass
                    // where all sizes are known.
                    binding.watchView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        // Initial wiring; updateButtons rebinds the detail and correct buttons when the presenter
        // allows a redo.
        binding.resultTipText.setOnClickListener { onTipClick(it) }
        binding.rankingText.setOnClickListener { onRankingClick(it) }
        binding.checkDetailText.setOnClickListener { onRedoClick(it) }
        binding.correctText.setOnClickListener { onCheckClick(it) }
    }

    private fun onTipClick(view: View) {
        presenter?.redo()
    }


    private fun onRankingClick(view: View) {
        presenter?.showRanking()
    }


    private fun onRedoClick(view: View) {
        presenter?.checkResult()
    }

    private fun onCheckClick(view: View) {
        presenter?.correct()
    }

    private fun onPrimaryClick(view: View) {
        presenter?.redo()
    }

    private fun onSecondaryClick(view: View) {
        presenter?.checkResult()
    }

    override fun setPresenter(presenter: StudentScoreContract.IPresenter) {
        this.presenter = presenter
    }

    /**
     * Teacher mode changes only button state, so this just recomputes the buttons.
     */
    override fun onTeacherMode() {
        updateButtons()
    }

    override fun showMessage(title: String) {
        // A title with text is appended in brackets to the exercise string; an empty title leaves
        // the bare string.
        var text = getStr(R.string.str_exercise)
        if (CheckUtils.hasText(title)) {
            text = "$text($title)"
        }
        binding.rightButtonText.text = text
    }

    private fun setRankingVisible(visible: Boolean) {
        ViewUtility.setVisible(binding.rankingText, visible)
    }

    /**
     * canRedo is checked again at every step instead of once, so each block reads the presenter's
     * current state. A null presenter counts as "cannot redo" and "not teacher".
     */
    private fun updateButtons() {
        // A local copy lets every check below read the same presenter even if setPresenter runs
        // meanwhile.
        val presenter = this.presenter
        val sheet = presenter?.model?.sheet
        // Holds the presenter's isTeacher answer; false when no presenter is set.
        val isEnded = presenter?.isTeacher() == true
        if (isEnded) {
            // The tip (its tap cancels the score, see redo) is shown only on the teacher's view of
            // a paper the student cannot redo, and only when the sheet allows cancelling the score.
            if (presenter?.canRedo() != true
                    && sheet != null && sheet.allowCancelScore == 1) {
                binding.resultTipText.visibility = View.VISIBLE
            } else {
                binding.resultTipText.visibility = View.INVISIBLE
            }
        } else {
            binding.resultTipText.visibility = View.INVISIBLE
        }
        // Ranking is shown only when the student cannot redo and the viewer is not the teacher;
        // otherwise it is removed from layout.
        if (presenter?.canRedo() != true
                && !isEnded) {
            binding.rankingText.visibility = View.VISIBLE
        } else {
            binding.rankingText.visibility = View.GONE
        }
        // When a redo is allowed, the detail button becomes the redo button and its tap calls redo
        // instead of checkResult.
        if (presenter?.canRedo() == true) {
            binding.checkDetailText.visibility = View.VISIBLE
            binding.checkDetailText.text = activity.getString(R.string.str_redo2)
            binding.checkDetailText.setOnClickListener { onPrimaryClick(it) }
        }
        // This overrides whatever showScoreSheet chose for the correct button; its tap now calls
        // checkResult.
        if (presenter?.canRedo() == true) {
            binding.correctText.visibility = View.VISIBLE
            binding.correctText.text = activity.getString(R.string.str_check_result)
            binding.correctText.setOnClickListener { onSecondaryClick(it) }
        }
        // For a teacher who cannot redo, nothing here touches the correct button, so
        // showScoreSheet's choice stands.
        if (presenter?.canRedo() != true
                && !isEnded) {
            binding.correctText.visibility = View.GONE
        }
        if (presenter?.canRedo() != true
                && !isEnded) {
            // Uses the same condition as the ranking block above.
            setRankingVisible(true)
        } else {
            setRankingVisible(false)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showScoreSheet(scoreSheet: ScoreSheet) {
        try {
            var hasObjective = false
            var hasSubjective = false
            if (CheckUtils.hasItems(scoreSheet.statisticsItems)) {
                if (scoreSheet.statisticsItems.size > 1) {
                    // Sorting changes the sheet's own list, so rows appear in ascending type
                    // order.
                    scoreSheet.statisticsItems.sortBy { it.type }
                }
                // Clearing first stops repeated calls from stacking duplicate rows.
                binding.bottomLayout.removeAllViews()
                for (item in scoreSheet.statisticsItems) {
                    // hasObjective becomes true on the first item whose type is not 2 and stays
                    // true; a sheet with only type 2 items leaves it false.
                    if (!hasObjective && item.type == 2) {
                    } else {
                        hasObjective = true
                    }
                    if (!hasSubjective && item.type == 2) {
                        hasSubjective = true
                    }
                    bindStatistics(item)
                }
            }
            if (hasObjective) {
                binding.objectiveNameText.text = "${scoreSheet.objectiveScore}" +  getStr(R.string.str_score)
            } else {
                binding.objectiveNameText.text = "--"
            }
            if (!hasSubjective) {
                binding.tvSubjectiveScore.text = "--"
            } else if (scoreSheet.uncommentCount == scoreSheet.subjectiveCount) {
                binding.tvSubjectiveScore.setText(R.string.str_not_correct)
            } else {
                binding.tvSubjectiveScore.text = "${scoreSheet.subjectiveScore}" +  getStr(R.string.str_score)
            }
            val presenter = this.presenter
            // The correct button is considered only for a teacher viewing a paper that cannot be
            // redone; all other cases hide it here.
            if (presenter?.canRedo() != true
                    && presenter?.isTeacher() == true) {
                if (scoreSheet.subjectiveCount > 0) {
                    // The correct button is hidden once every subjective answer of the student
                    // has a comment; while some are still uncommented it is shown.
                    if (scoreSheet.commentCount == scoreSheet.subjectiveAnswerCount) {
                        binding.correctText.visibility = View.GONE
                    } else {
                        binding.correctText.visibility = View.VISIBLE
                    }
                    // Once any comment exists the button offers to view corrections; with none it
                    // offers to start correcting.
                    if (scoreSheet.commentCount > 0) {
                        binding.correctText.text = activity.getString(R.string.correct_look_right_now)
                    } else {
                        binding.correctText.text = activity.getString(R.string.correct_right_now)
                    }
                } else {
                    binding.correctText.visibility = View.GONE
                }
            } else {
                binding.correctText.visibility = View.GONE
            }
            // A sheet with allScore 0 or a negative score skips setScore, so the score view keeps
            // its previous value.
            if (scoreSheet.allScore > 0
                    && scoreSheet.score >= 0) {
                binding.scoreView.setScore(scoreSheet.score, scoreSheet.allScore)
            }
            // The tip appears only for the teacher and only when the student answered subjective
            // questions; their count is put into the string's format argument.
            if (scoreSheet.subjectiveAnswerCount > 0) {
                if (presenter?.isTeacher() == true) {
                    binding.objectiveScoreText.visibility = View.VISIBLE
                    val text = activity.getString(R.string.tip_student_read_result_zero)
                    binding.objectiveScoreText.text = String.format(text, scoreSheet.subjectiveAnswerCount)
                } else {
                    binding.objectiveScoreText.visibility = View.GONE
                }
            } else {
                binding.objectiveScoreText.visibility = View.GONE
            }
            updateButtons()
        } catch (e: Exception) {
            Log.e(tag, "updateView: $e")
        }
    }

    /**
     * Field holder for one inflated statistics row, filled by createItemView and read by
     * bindStatistics.
     */
    private class ItemViewHolder {
        var itemView: View? = null
        var titleView: TextView? = null
        var count01: TextView? = null
        var name01: TextView? = null
        var count02: TextView? = null
        var name02: TextView? = null
        var row03: LinearLayout? = null
        var count03: TextView? = null

        fun setRow01(ll_row_01: LinearLayout?) {

        }

        fun setRow02(ll_row_02: LinearLayout?) {

        }

        fun setName03(tv_name_03: TextView?) {

        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, clazz: Class<*>, qid: Long, courseId: Int, chapterId: Int, examId: Int, paperId: Int, stuId: Long, stuName: String?) {
            launchWithTeacherFlag(context, clazz, qid, courseId, chapterId, examId, paperId, stuId, stuName, false)
        }

        @JvmStatic
        fun launchWithTeacherFlag(context: Context, clazz: Class<*>, qid: Long,
                                  courseId: Int, chapterId: Int, examId: Int, paperId: Int, stuId: Long,
                                  stuName: String?, isTeacher: Boolean) {
            // No new-task flag is added, so the context must be one that can start an activity
            // without it, as an Activity can.
            val intent = Intent()
            intent.setClass(context, clazz)
            intent.putExtra("qid", qid)
            // The int ids are widened to Long, so the receiving side must read these keys as long
            // extras.
            intent.putExtra("exam_id", examId.toLong())
            intent.putExtra("course_id", courseId.toLong())
            intent.putExtra("chapter_id", chapterId.toLong())
            intent.putExtra("paper_id", paperId.toLong())
            intent.putExtra("stu_id", stuId)
            intent.putExtra("stu_name", stuName)
            intent.putExtra("isTeacher", isTeacher)
            context.startActivity(intent)
        }
    }
}
