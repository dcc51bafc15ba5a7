package com.drarotix.qun.activity.live.test

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.daquexian.flexiblerichtextview.FlexibleRichLayout
import com.drarotix.qun.R
import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.activity.live.test.model.AnswerCellData
import com.drarotix.qun.activity.live.test.model.QuestionItem
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.activity.live.test.widget.ResolveLayout
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.version.UpgradeDialogFragment
import org.scilab.forge.jlatexmath.core.AjLatexMath
import org.scilab.forge.jlatexmath.core.Insets
import org.scilab.forge.jlatexmath.core.TeXFormula
import org.scilab.forge.jlatexmath.core.TeXIcon

object CellUtils {
    /**
     * 显示升级对话框
     */
    @JvmStatic
    fun showUpgradeDialog(context: Context) {
        // The dialog only appears when the context unwraps to an activity, which must be a
        // BaseActivity for the cast to succeed.
        val activity = BaseActivityUtils.unwrapActivity(context)
        if (activity != null) {
            UpgradeDialogFragment.newInstance(R.string.exam_unknown).show(
                (activity as BaseActivity).supportFragmentManager,
                "Upgrade"
            )
        }
    }

    /**
     * 显示详细解析: a student sees it once the answer is published, anyone else at once; the
     * layout hides itself when the resolve has no content.
     */
    fun showResolve(layout: ResolveLayout?, item: QuestionItem, isStudent: Boolean) {
        layout ?: return
        if (isStudent && !item.isAnswerPublished) {
            layout.visibility = View.GONE
        } else {
            layout.setContent(item.resolve)
        }
    }

    /**
     * The options of a live test question: its result shows once answered, and they can be picked
     * only while unanswered and the lesson has not ended (live_status 2).
     */
    fun bindOptions(item: QuestionItem, bean: EnterClassBean, view: OptionsView?) {
        view ?: return
        val answered = item.answerState > -1
        val editable = bean.live_status != LiveStateUtil.State.END && !answered
        view.setData(AnswerCellData(item.optionList, item.type, answered, editable, item.answerState))
    }

    /**
     * The options of a (child) question as they were answered; [enableModify] lets them be picked
     * again.
     */
    fun createAnswerView(context: Context, question: Question, enableModify: Boolean): OptionsView {
        val view = OptionsView(context)
        view.setOptions(question.optionList, question.type, enableModify)
        return view
    }

    /**
     * A blank of a fill-in stem: a run of three or more underscores, as a blank is written on
     * paper. Its length is the width the blank is drawn with. Nothing in the app names the
     * server's marking; this rule is a guess, kept in this one place.
     */
    @JvmField
    val BLANK = Regex("_{3,}")

    /**
     * The stem of a fill-in question as plain text for the read-only stem view: every blank
     * shows as one underline of the same width, whatever width it was written with.
     */
    @JvmStatic
    fun formatContent(content: String?): String {
        return content?.replace(BLANK, "______") ?: ""
    }

    /**
     * The formulas of a text, in order: `$$...$$` stands on lines of its own (hasNewLine), `$...$`
     * stays inline, the notation the stem's rich text view renders.
     */
    fun findLatex(content: String): List<LatexPos> {
        val list = ArrayList<LatexPos>()
        for (match in LATEX.findAll(content)) {
            val pos = LatexPos()
            val display = match.groups[1]
            pos.content = display?.value ?: match.groupValues[2]
            pos.start = match.range.first
            pos.end = match.range.last + 1
            pos.hasNewLine = display != null
            list.add(pos)
        }
        return list
    }

    private val LATEX = Regex("\\$\\$(.+?)\\$\\$|\\$(.+?)\\$", RegexOption.DOT_MATCHES_ALL)

    fun renderLatex(context: Context, latex: String): Bitmap {
        val formula: TeXFormula
        try {
            // A formula that fails to parse with NullPointerException yields a 1x1 placeholder
            // bitmap. Other exceptions propagate.
            formula = TeXFormula.m(latex)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444)
        }
        val icon: TeXIcon = formula.TeXIconBuilder()
            .e(0)
            .d(18f).f(
                9, 18f, 0
            ).c(true).b(
                9, AjLatexMath.c(18f)
            )
            .a()
        // 5 px padding on every side of the rendered formula.
        icon.e(Insets(5, 5, 5, 5))
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Both sides are capped at the screen width, so an oversized formula is clipped, not
        // scaled. For example, a 1500x200 icon on a 1080-wide screen gives a 1080x200 bitmap.
        val image = Bitmap.createBitmap(
            Math.min(icon.b(), screenWidth),
            Math.min(icon.a(), screenWidth), Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(image)
        canvas.drawColor(Color.TRANSPARENT)
        icon.c(canvas, 0, 0)
        // Anything wider than FlexibleRichLayout.u is scaled to that width with its aspect ratio
        // kept. Multiplying before dividing limits integer rounding; 1080x200 against 600 gives
        // 600x111.
        if (image.width > FlexibleRichLayout.u) {
            return Bitmap.createScaledBitmap(
                image,
                FlexibleRichLayout.u,
                image.height * FlexibleRichLayout.u / image.width,
                false
            )
        }
        return image
    }

    /**
     * equals and hashCode use all four fields. Both throw if content was never set.
     */
    class LatexPos {
        lateinit var content: String
        var start = 0
        var end = 0
        var hasNewLine = false
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LatexPos) return false

            if (content != other.content) return false
            if (start != other.start) return false
            if (end != other.end) return false
            if (hasNewLine != other.hasNewLine) return false

            return true
        }

        override fun hashCode(): Int {
            var result = content.hashCode()
            result = 31 * result + start
            result = 31 * result + end
            result = 31 * result + hasNewLine.hashCode()
            return result
        }

        override fun toString(): String {
            return "LatexPos(content=$content, start=$start, end=$end, hasNewLine=$hasNewLine)"
        }
    }
}
