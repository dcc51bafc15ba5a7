/*
 * Shows an info screen before an exam paper starts, then starts the exam through CoverPresenter
 * and opens the matching H5 page. onCreate runs the steps in a fixed order: it reads the Intent
 * extras, picks a layout from the testing flags, binds the views, fills them from the
 * PaperDescription and may show a time-up alert. The start button calls the presenter, and its
 * result comes back through onStartResult, which opens a web page and closes this screen. The
 * companion functions build the Intents that launch it, each with its own set of extras.
 */
package com.drarotix.qun.activity.live.test.question.result.student.startpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.live.test.question.model.PaperDescription
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.view.common.MyAlertDialog

/**
 * 测试开始前的说明页面
 */
class StartAlertActivity : BaseActivity(), CoverPresenter.StartListener {

    /**
     * Created in fillViews, with this activity registered as its listener, so the start outcome
     * arrives in onStartResult.
     */
    private var presenter: CoverPresenter? = null
    /**
     * Comes from the Intent extra and is required: fillViews, showTimeUpAlert and the click
     * handler all dereference it with !!.
     */
    private var paperDescription: PaperDescription? = null

    private var titleView: TextView? = null
    private var choiceCountView: TextView? = null
    private var nonChoiceCountView: TextView? = null
    private var totalScoreView: TextView? = null
    private var startButton: TextView? = null
    private var topTitleView: TextView? = null
    private var scoreLayout: LinearLayout? = null
    private var timeLabelView: TextView? = null
    private var timerView: TextView? = null

    private var leftLayout: LinearLayout? = null
    private var rightLayout: LinearLayout? = null
    private var verticalLineView: TextView? = null

    /**
     * These flags are set only by startWithTestingFlags; they choose the layout in onCreate and
     * the title field in fillViews.
     */
    private var isFreeTesting: Boolean = false
    private var isPaidTesting: Boolean = false

    /**
     * Stays 0 when the screen is launched through startWithTestingFlags, which puts no "qid"
     * extra.
     */
    private var qid: Long = 0
    /**是否是教师*/
    private var isTeacher: Boolean = false
    /**学生id*/
    private var stuId: Long = 0


    /**
     * Used for free testing and also as the fallback when neither testing flag is set.
     */
    private fun setFreeLayout() {
        setContentView(R.layout.activity_start_alert)
    }

    /**
     * Must run after setContentView, because findViewById searches the current layout; each layout
     * in use needs every id here, or the cast of null throws.
     */
    private fun bindViews() {
        startButton = findViewById(R.id.tv_start) as TextView
        titleView = findViewById(R.id.tv_title) as TextView
        choiceCountView = findViewById(R.id.tv_choice_count) as TextView
        nonChoiceCountView = findViewById(R.id.tv_nonchoice_count) as TextView
        totalScoreView = findViewById(R.id.tv_total_score) as TextView
        topTitleView = findViewById(R.id.tv_titile_top) as TextView
        scoreLayout = findViewById(R.id.ll_score) as LinearLayout
        timeLabelView = findViewById(R.id.tv_time_is) as TextView
        timerView = findViewById(R.id.tv_timer) as TextView

        leftLayout = findViewById(R.id.llayout_left) as LinearLayout
        rightLayout = findViewById(R.id.llayout_right) as LinearLayout
        verticalLineView = findViewById(R.id.tv_vertical_line) as TextView

        // Sends the paper id to the presenter; the click opens no page itself and waits for
        // onStartResult.
        startButton!!.setOnClickListener { presenter?.startExam(paperDescription!!.id) }
    }

    private fun setPaidLayout() {
        setContentView(R.layout.activity_start_alert_paid)
    }

    private fun fillViews() {

        presenter = CoverPresenter(this@StartAlertActivity)
        presenter!!.setListener(this@StartAlertActivity)
        val description = paperDescription!!

        // Testing modes show the paper's name, other launches show examName, and an empty or null
        // value becomes "".
        if (isFreeTesting || isPaidTesting) {
            titleView!!.text = if (TextUtils.isEmpty(description.name)) "" else description.name
        } else {
            titleView!!.text = if (TextUtils.isEmpty(description.examName)) "" else description.examName
        }

        choiceCountView!!.text = description.choseCount.toString()

        nonChoiceCountView!!.text = description.unchoseCount.toString()

        // A count of zero or less hides that side; for example, choseCount 0 and unchoseCount 3
        // leaves only the right side.
        if (description.choseCount <= 0) {
            leftLayout!!.visibility = View.GONE
        } else {
            leftLayout!!.visibility = View.VISIBLE
        }

        if (description.unchoseCount <= 0) {
            rightLayout!!.visibility = View.GONE
        } else {
            rightLayout!!.visibility = View.VISIBLE
        }

        // The divider is shown only when both sides are shown, meaning choseCount > 0 and
        // unchoseCount > 0.
        if (description.choseCount > 0) {
            if (description.unchoseCount > 0) {
                verticalLineView!!.visibility = View.VISIBLE
            } else {
                verticalLineView!!.visibility = View.GONE
            }
        } else {
            verticalLineView!!.visibility = View.GONE
        }

        // The score is placed into the str_rating format string, and an empty score gives the
        // format with "" inserted.
        totalScoreView!!.text = String.format(getString(R.string.str_rating), if (TextUtils.isEmpty(description.score)) "" else description.score)
        // INVISIBLE keeps the space these views take in the layout, so the rest of the screen does
        // not shift in testing modes.
        if (isFreeTesting || isPaidTesting) {
            topTitleView!!.visibility = View.INVISIBLE
            scoreLayout!!.visibility = View.INVISIBLE
        }

        // answerTime is in minutes and 0 means no limit, so both time views are hidden; for
        // example, 45 becomes 45 * 60 * 1000 = 2,700,000 ms before formatting.
        val beginTime = description.answerTime
        if (beginTime == 0L) {
            timerView!!.visibility = View.INVISIBLE
            timeLabelView!!.visibility = View.INVISIBLE
        } else {
            timerView!!.visibility = View.VISIBLE
            timeLabelView!!.visibility = View.VISIBLE
            // 分钟转换为毫秒
            timeLabelView!!.text = DurationUtils.formatDuration(beginTime * 60 * 1000)
        }
    }

    /**
     * Missing extras fall back to defaults: qid 0, both testing flags false, isTeacher false and
     * stuId -1.
     */
    private fun readIntentExtras() {
        this@StartAlertActivity.paperDescription = intent.getParcelableExtra<PaperDescription>(EXTRA_KEY_PAPER_DESCRIPTION)
        this@StartAlertActivity.qid = intent.getLongExtra("qid", 0)
        this@StartAlertActivity.isFreeTesting = intent.getBooleanExtra(EXTRA_FREE_TESTING, false)
        this@StartAlertActivity.isPaidTesting = intent.getBooleanExtra(EXTRA_PAID_TESTING, false)
        this@StartAlertActivity.isTeacher = intent.getBooleanExtra(EXTRA_IS_TEACHER, false)
        this@StartAlertActivity.stuId = intent.getLongExtra(EXTRA_STU_ID, -1)
    }

    /**
     * Shown at most once per onCreate, after the views are filled.
     */
    private fun showTimeUpAlert() {
        val description = paperDescription!!

        val status = description.examStatus

        // startTime is in seconds. For example, 1,000 becomes 1,000,000 ms, which is compared
        // with the current clock.
        val beginTimeL = description.startTime * 1000
        // The difference is negative when the start time lies in the future, and that case
        // suppresses the alert below.
        val current = System.currentTimeMillis()
        val durtion = current - beginTimeL

        // The alert appears only when examStatus is 9, startTime is set, the current time is not
        // before it, and unchoseCount is non-zero. It cannot be dismissed by touching outside.
        if (status == 9 && beginTimeL != 0L && durtion >= 0) {
            // Papers with no non-choice questions never get this alert, even after the start time.
            if (description.unchoseCount != 0L) {
                val title = getString(R.string.message_prompt)
                val message = getString(R.string.str_time_up_alsert)
                MyAlertDialog.Builder(this@StartAlertActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4)
                        ) { dialog, which -> dialog?.dismiss() }.create().show()
            }
        }
    }

    /**
     * Nothing happens on failure or when there is no description; on success, finish closes this
     * screen once the web page is launched.
     */
    override fun onStartResult(ok: Boolean) {
        if (ok) {
            val desc = paperDescription
            if (desc != null) {
                if (isTeacher) {
                    /* 教师 */
                    startTeacherH5Page(this@StartAlertActivity, desc, qid)
                } else {
                    /* 学生 */
                    startStudentH5Page(this@StartAlertActivity, desc, qid)
                }
                finish()
            }
        }
    }

    /**
     * Steps run in this order: orientation setup, then super.onCreate, then the extras, which must
     * be read before the layout is chosen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()

        super.onCreate(savedInstanceState)

        readIntentExtras()

        // Only paid testing uses the paid layout; free testing and ordinary launches share the
        // free one.
        if (isFreeTesting) {
            setFreeLayout()
        } else if (isPaidTesting) {
            setPaidLayout()
        } else {
            setFreeLayout()
        }

        // fillViews needs the bound views, and showTimeUpAlert runs after them so the dialog
        // appears over the filled screen.
        bindViews()
        fillViews()
        showTimeUpAlert()
    }

    companion object {
        /**
         * Key names shared between the launch functions and readIntentExtras; "qid" is written as
         * a literal in both places.
         */
        private const val EXTRA_KEY_PAPER_DESCRIPTION = "paper_description"
        private const val EXTRA_FREE_TESTING = "is_free_testing"
        private const val EXTRA_PAID_TESTING = "is_paid_testing"
        private const val EXTRA_IS_TEACHER = "isTeacher"

        private const val EXTRA_STU_ID = "stuId"

        @JvmStatic
        fun startFromItem(context: Context, desc: PaperDescription, qid: Long, item: ItemBean?) {
            // A null item or a missing livePaperExam makes the comparison false, so the screen
            // opens in student mode.
            startWithTeacherFlag(context, desc, qid, item?.livePaperExam?.isTeacher == true)
        }

        @JvmStatic
        fun startWithTeacherFlag(context: Context, desc: PaperDescription, qid: Long, isTeacher:Boolean) {
            val intent = Intent()
            intent.setClass(context, StartAlertActivity::class.java)
            intent.putExtra(EXTRA_KEY_PAPER_DESCRIPTION, desc)
            intent.putExtra("qid", qid)
            if (isTeacher) {
                intent.putExtra(EXTRA_IS_TEACHER, true)
                intent.putExtra(EXTRA_STU_ID, AppUtils.getCurrentUid())
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithTestingFlags(context: Context, description: PaperDescription?, stuId: Long, isFreeTesting: Boolean, isPaidTesting: Boolean) {
            val intent = Intent()
            intent.setClass(context, StartAlertActivity::class.java)
            intent.putExtra(EXTRA_KEY_PAPER_DESCRIPTION, description)
            intent.putExtra(EXTRA_STU_ID, stuId)
            intent.putExtra(EXTRA_FREE_TESTING, isFreeTesting)
            intent.putExtra(EXTRA_PAID_TESTING, isPaidTesting)
            context.startActivity(intent)
        }

        /**
         * 打开学生H5界面
         */
        @JvmStatic
        fun startStudentH5Page(context: Context, desc: PaperDescription, questionId: Long) {
            // The paper, course and chapter ids are converted to Long to match the URL builder's
            // parameters.
            val url = PathH5Util.getExamDetailUrl(questionId, desc.id.toLong(), desc.courseId.toLong(), desc.chapterId.toLong())
            WebWeiboActivity.startWithUrl(context, url)
        }

        /**
         * 打开啊教师查看学生做题情况的H5
         */
        fun startTeacherH5Page(context: Context, desc: PaperDescription, questionId: Long) {
            // The teacher URL uses only the question id and the paper id, without course or
            // chapter.
            val url = PathH5Util.getExamTeacherAnswerUrl(questionId, desc.id.toLong())
            WebWeiboActivity.startWithUrl(context, url)
        }
    }
}
