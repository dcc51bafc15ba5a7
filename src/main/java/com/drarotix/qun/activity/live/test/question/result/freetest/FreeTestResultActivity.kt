/*
 * Shows the score of a free test, split into a choice part and a subjective part. onCreate
 * inflates the binding and builds a BaseResultHomepagePresenter that acts on this activity as both
 * host and view. It then starts the score request and styles the intro text. The presenter answers
 * later through showScoreSheet, which fills the fields and only then reveals the score layout. The
 * other view callbacks the presenter makes during construction are left empty here, so no teacher
 * mode or message appears.
 */
package com.drarotix.qun.activity.live.test.question.result.freetest

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet
import com.drarotix.qun.activity.live.test.question.result.student.BaseResultHomepagePresenter
import com.drarotix.qun.activity.live.test.question.result.student.StudentScoreContract
import com.drarotix.qun.databinding.ActivityFreeTestResultBinding

class FreeTestResultActivity : BaseActivity(), StudentScoreContract.IView {

    private var presenter: BaseResultHomepagePresenter? = null
    private lateinit var binding: ActivityFreeTestResultBinding

    companion object {}


    override fun showMessage(msg: String) {

    }

    /**
     * The choice score is always written, and the subjective field takes one of three forms. With
     * subjectiveCount 0 it shows the null text. With subjectiveCount 3 and uncommentCount 3 it
     * shows the not-corrected text. With uncommentCount 1 of 3 it shows subjectiveScore.
     */
    override fun showScoreSheet(sheet: ScoreSheet?) {
        // With no sheet, the method returns before the score layout is made visible, so the layout
        // stays as inflated.
        sheet ?: return
        binding.choiceScoreText.text = sheet.choseScore
        val subjectCnt = sheet.subjectiveCount
        if (subjectCnt==0) {
            showNullResult()
        } else {
            val uncommentCount = sheet.uncommentCount
            if (uncommentCount == subjectCnt) {
                showNotCorrect()
            } else {
                binding.nonchoiceScoreText.text = sheet.subjectiveScore.toString()
            }
        }
        binding.scoreLayout.visibility = View.VISIBLE
    }

    override fun onTeacherMode() {
    }

    override fun setPresenter(presenter: StudentScoreContract.IPresenter) {
    }

    /**
     * Hides the unit label and turns the score field into 13 dip grey text, because it holds a
     * word rather than a number.
     */
    private fun showNullResult() {
        binding.unitScoreText.visibility = View.GONE
        binding.nonchoiceScoreText.setText(R.string.null_str)
        binding.nonchoiceScoreText.setTextColor(ContextCompat.getColor(this, R.color.gray_999999))
        binding.nonchoiceScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
    }

    /**
     * Bolds and blackens the intro from 「 through 」. The end index is one past the closing bracket
     * so that the bracket itself falls inside the span.
     */
    private fun showIntro() {
        val spanString = SpannableString(getString(R.string.str_test_finish_intro))
        val startIdx = spanString.toString().indexOf("「")
        val endIdx = spanString.toString().indexOf("」") + 1
        val boldSpan = StyleSpan(Typeface.BOLD)
        val colorSpan = ForegroundColorSpan(Color.BLACK)
        spanString.setSpan(boldSpan,startIdx,endIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanString.setSpan(colorSpan,startIdx,endIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        binding.introText.text = spanString
    }

    /**
     * Uses the same grey 13 dip styling as showNullResult, but with the not-corrected text.
     */
    private fun showNotCorrect() {
        binding.unitScoreText.visibility = View.GONE
        binding.nonchoiceScoreText.setText(R.string.str_not_correct)
        binding.nonchoiceScoreText.setTextColor(ContextCompat.getColor(this, R.color.gray_999999))
        binding.nonchoiceScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFreeTestResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built after the binding is set, because the presenter's callbacks write into the
        // binding. Its constructor reads the intent extras.
        presenter = BaseResultHomepagePresenter(this, this)
        // The request is asynchronous, so the sheet arrives later through showScoreSheet on the UI
        // thread.
        presenter!!.loadScore()
        showIntro()
    }

}
