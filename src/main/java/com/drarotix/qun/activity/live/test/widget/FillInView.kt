/*
 * Shows one fill-in question as a vertical stack of child views: the stem with its blanks, the
 * answer list, a resolve panel and two statistics views. Every constructor inflates
 * layout_fill_in_practice into this view and looks up the five children once. setView spreads a
 * FillInData over them. Each update step shows its child and fills it, or sets it GONE when its
 * data is null; the answer list is also hidden when empty. setOnInputListener forwards to the stem
 * view, so it only takes effect once that child has been found.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.model.AnswerOptionCell
import com.drarotix.qun.activity.live.test.model.AnswerScoreOptionCell
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.model.ResolveBean
import com.drarotix.qun.activity.live.test.model.StemContentBean
import com.drarotix.qun.utils.ParcelHelper
import com.drarotix.qun.utils.T

class FillInView : LinearLayout {
    var stemContentView: StemFillInContentView? = null
    var fillInAnswerView: FillInAnswerView? = null
    var viewResolve: ResolveLayout? = null
    var statisticsView: FillInAnswerStatisticsView? = null
    var scoreStatisticsView: FillInAnswerScoreStatisticsView? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * The layout is attached to this view, so its children become this view's children. Any id the
     * layout lacks leaves its field null, and every later ?. call on that field does nothing.
     */
    private fun initViews(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_fill_in_practice, this, true)
        stemContentView = findViewById<StemFillInContentView>(R.id.stem_fill_in_content_view)
        fillInAnswerView = findViewById<FillInAnswerView>(R.id.fill_in_answer_view)
        viewResolve = findViewById<ResolveLayout>(R.id.view_resolve)
        statisticsView = findViewById<FillInAnswerStatisticsView>(R.id.statistics_view)
        scoreStatisticsView = findViewById<FillInAnswerScoreStatisticsView>(R.id.score_statistics_view)
    }

    private fun updateResolveView(bean: ResolveBean?, enableSubmit: Boolean) {
        // The resolve panel appears only for a non-null bean whose isIncomplete() is true;
        // enableSubmit is not read.
        if (null != bean && bean.isIncomplete()) {
            viewResolve?.visibility = View.VISIBLE
            viewResolve?.setContent(bean)
        } else {
            viewResolve?.visibility = View.GONE
        }
    }

    private fun updateAnswerOptions(list: List<OptionCell?>?, isAnswerVisible: Boolean, enableEdit: Boolean, enableSubmit: Boolean, showAnalysis: Boolean) {
        // An empty list hides the answer view just like null, so showOptions is never called with
        // no options. With the student's answers visible the rows show them marked right or wrong
        // with the right answer beside a wrong one; else they list the right answers. The header
        // goes with the analysis. enableEdit and enableSubmit steer the blanks, not this list.
        if (T.isNotEmpty(list)) {
            fillInAnswerView?.visibility = View.VISIBLE
            // Null cells are dropped before showing: [a, null, b] gives two rows. isAnswerVisible
            // fills three of the flags.
            fillInAnswerView?.showOptions(list!!.filterNotNull().toMutableList(), isAnswerVisible, isAnswerVisible, showAnalysis, isAnswerVisible)
        } else {
            fillInAnswerView?.visibility = View.GONE
        }
    }

    /**
     * The stem shows only with a non-null bean; option cells and typed answers are passed on even
     * when null.
     */
    private fun updateStemContent(bean: StemContentBean?, optionCells: List<OptionCell?>?, fillInAnswers: List<String?>?, enableTouchFillIn: Boolean, showScore: Boolean, enableResolve: Boolean) {
        if (null != bean) {
            stemContentView?.visibility = View.VISIBLE
            stemContentView?.setData(bean, optionCells, fillInAnswers, enableTouchFillIn, showScore, enableResolve)
        } else {
            stemContentView?.visibility = View.GONE
        }
    }

    private fun updateStemAnswerState(showAnswer: Boolean) {
        stemContentView?.showFillInTip(showAnswer)
    }

    private fun setFillInTitle(bean: StemContentBean?) {
        // The title is written into the bean itself, replacing any earlier title; a null bean is
        // left alone.
        bean?.contentTitle = context.getString(R.string.fill_in_title)
    }

    private fun setEnableTouchFillIn(enableTouchFillIn: Boolean) {
        // Sets the same flag again on the stem's fill text. If fillText is null, nothing changes.
        stemContentView?.fillText?.setEnableTouchFillIn(enableTouchFillIn)
    }

    fun setOnInputListener(inputListener: FillTextView.OnInputListener) {
        stemContentView?.setOnInputListener(inputListener)
    }

    /**
     * The steps run in a fixed order: title, then stem, then answer tip and touch flag on the
     * stem, then options, resolve and statistics. An exception in any step ends setView there;
     * earlier steps stay applied and nothing reaches the caller.
     */
    fun setView(data: FillInData?) {
        try {
            // Null data hides the whole view and leaves the children as they were.
            if (null == data) {
                visibility = View.GONE
                return
            }
            visibility = View.VISIBLE
            val bean = data.stemContentBean
            // data keeps a parcel copy; the original bean is titled and shown
            bean?.let {
                // The copy is taken before setFillInTitle runs on bean.
                data.stemContentBean = ParcelHelper.copy(it) as StemContentBean
            }
            setFillInTitle(bean)
            updateStemContent(bean, data.optionCells, data.fillInAnswers, data.enableTouchFillIn, data.showScore, data.enableResolve)
            updateStemAnswerState(data.showAnswer)
            setEnableTouchFillIn(data.enableTouchFillIn)
            updateAnswerOptions(data.optionCells, data.isAnswerVisible, data.enableEdit, data.enableSubmit, data.showAnalysis)
            updateResolveView(data.resolveBean, data.showBlankTips)
            // Unlike the answer list, the statistics views show for any non-null list, even an
            // empty one.
            setStatisticsView(data.statisticsOptions)
            setScoreStatisticsView(data.scoreOptions)
        } catch (ignore: Exception) {
        }
    }

    private fun setScoreStatisticsView(list: MutableList<AnswerScoreOptionCell?>?) {
        if (list != null) {
            scoreStatisticsView?.visibility = View.VISIBLE
            // Null cells are dropped, so [x, null] shows one entry.
            scoreStatisticsView?.setOptions(list.filterNotNull().toMutableList())
        } else {
            scoreStatisticsView?.visibility = View.GONE
        }
    }

    private fun setStatisticsView(list: MutableList<AnswerOptionCell?>?) {
        if (list != null) {
            statisticsView?.visibility = View.VISIBLE
            statisticsView?.setOptions(list.filterNotNull().toMutableList())
        } else {
            statisticsView?.visibility = View.GONE
        }
    }

    /**
     * A fresh instance leaves answers visible and blank tips, editing and submitting on, with
     * everything else off or null. With only a stem bean set, setView shows the stem and hides the
     * answer list, the resolve panel and both statistics views.
     */
    class FillInData {
        var stemContentBean: StemContentBean? = null
        var optionCells: List<OptionCell?>? = null
        var fillInAnswers: MutableList<String?>? = null
        var enableTouchFillIn = false
        var showAnswer = false
        var showScore = false
        var isAnswerVisible = true
        var showBlankTips = true
        var resolveBean: ResolveBean? = null
        var statisticsOptions: MutableList<AnswerOptionCell?>? = null
        var scoreOptions: MutableList<AnswerScoreOptionCell?>? = null
        var enableEdit = true
        var enableSubmit = true
        var enableResolve = false
        var showAnalysis = false
    }
}
