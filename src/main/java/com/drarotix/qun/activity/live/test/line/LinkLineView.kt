/*
 * Shows a matching exercise as two columns of tappable items, each text or image, and draws
 * straight lines between linked pairs. setData turns option cells into column items and two link
 * lists, and applyData lays the items out. The click listener pairs one left tap and one right tap
 * into a link, which addSelectedLink stores, writes back into the option cells and reports.
 * computeLines turns a link list into pixel lines from the laid-out item bounds, dispatchDraw
 * paints them over the children, and the public show methods choose the list and colours and lock
 * input.
 */
package com.drarotix.qun.activity.live.test.line

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.utils.DensityUtil

class LinkLineView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Item views in display order, so a view's position here is the index that LinkBean.leftIndex
     * or rightIndex refers to.
     */
    private val leftViews = ArrayList<View>()
    private val rightViews = ArrayList<View>()
    /**
     * Sorted by leftIndex in applyData; computeLines in judged mode reads it by position as if
     * entry n belongs to left item n.
     */
    private val correctLinks = ArrayList<LinkBean>()
    private val selectedLinks = ArrayList<LinkBean>()
    /**
     * Pixel segments rebuilt by computeLines and painted by dispatchDraw; cleared whenever the
     * data or the configuration changes.
     */
    private val lines = ArrayList<LineBean>()

    /**
     * A left and a right pick are held here until both sides are set, and then they become one
     * link.
     */
    private var leftSelected = false
    private var rightSelected = false
    private var leftSelectedView: View? = null
    private var rightSelectedView: View? = null

    var onChoiceResultListener: OnChoiceResultListener? = null
    private var optionCells: List<OptionCell>? = null
    /**
     * Remember the last mode passed to computeLines, so onConfigurationChanged can redraw the same
     * set in the same colours.
     */
    private var showCorrect = false
    private var showWrong = false

    interface OnChoiceResultListener {
        fun onChoiceResult(choices: List<LinkBean>)
    }

    private val linePaint = Paint()
    private val defaultBackground: Drawable? = ContextCompat.getDrawable(context,
            R.drawable.bg_white_round_10dp)
    private val grayBackground: Drawable? = ContextCompat.getDrawable(context,
            R.drawable.bg_gray_round_10dp)
    private val highlightBackground: Drawable? = ContextCompat.getDrawable(context,
            R.drawable.bg_ffaa33_round_10dp)

    init {
        linePaint.isAntiAlias = true
        // Taps are ignored until refresh() enables the view.
        isEnabled = false
    }

    /**
     * Tapping a new item in one column clears that column's highlight first, and tapping the
     * already picked item only highlights it again.
     */
    private val clickListener = OnClickListener { view ->
        if (isEnabled) {
            val bean = view.tag as LinkLineBean
            val isLeft = isLeftColumn(bean)
            if (isLeft && leftSelectedView !== view) {
                resetLeftViews()
                leftSelected = true
                leftSelectedView = view
            } else if (!isLeft && rightSelectedView !== view) {
                resetRightViews()
                rightSelected = true
                rightSelectedView = view
            }
            view.isSelected = true
            view.background = highlightBackground
            if (leftSelected && rightSelected) {
                // Both picks are turned into column indices, e.g. the third left item and the
                // first right item give LinkBean(2, 0).
                val leftIndex = leftViews.indexOf(leftSelectedView)
                val rightIndex = rightViews.indexOf(rightSelectedView)
                addSelectedLink(LinkBean(leftIndex, rightIndex))
                // The reset runs after addSelectedLink, so both items of the new link turn gray
                // rather than back to default.
                resetLeftViews()
                resetRightViews()
                leftSelected = false
                rightSelected = false
                leftSelectedView = null
                rightSelectedView = null
            }
        }
    }

    /**
     * Stores a link and resolves the options and listener from it; setData must have run first, or
     * optionCells!! throws.
     */
    private fun addSelectedLink(bean: LinkBean) {
        val iterator = selectedLinks.iterator()
        while (iterator.hasNext()) {
            val selectedLink = iterator.next()
            // Each item may be in only one link: with (0,1) and (2,3) stored, adding (0,3) drops
            // both before it is added.
            if (selectedLink.leftIndex == bean.leftIndex || selectedLink.rightIndex == bean.rightIndex) {
                iterator.remove()
            }
        }
        selectedLinks.add(bean)
        computeLines(selectedLinks, false, false)
        LinkLineDataUtil.setChoiceToOptionCell(selectedLinks, optionCells!!)
        onChoiceResultListener?.onChoiceResult(selectedLinks)
    }

    /**
     * Stacks items down one column with absolute top margins and tags each view with its bean for
     * the click listener.
     */
    private fun addItemViews(beans: List<LinkLineBean>, views: MutableList<View>) {
        val height = DensityUtil.dip2px(context, 120f)
        val width = DensityUtil.dip2px(context, 80f)
        val margin = DensityUtil.dip2px(context, 25f)
        for (i in beans.indices) {
            val bean = beans[i]
            val isLeft = isLeftColumn(bean)
            val imageUrl = bean.imageUrl
            val view = if (!imageUrl.isNullOrEmpty()) createImageItem(bean) else createTextItem(bean)
            // LayoutParams takes width first, so each item is 120dp wide and 80dp tall.
            val params = LayoutParams(height, width)
            // Each row starts 105dp below the previous one, e.g. i = 2 gives a top margin of
            // 210dp.
            params.topMargin = i * (width + margin)
            params.gravity = if (isLeft) Gravity.START else Gravity.END
            addView(view, params)
            view.tag = bean
            view.setOnClickListener(clickListener)
            views.add(view)
        }
    }

    private fun createImageItem(bean: LinkLineBean): ImageView {
        val imageView = ImageView(context)
        imageView.background = defaultBackground
        val padding = DensityUtil.dip2px(context, 8f)
        imageView.setPadding(padding, padding, padding, padding)
        Glide.with(imageView).load(bean.imageUrl).into(imageView)
        return imageView
    }

    private fun createTextItem(bean: LinkLineBean): TextView {
        val textView = TextView(context)
        textView.setTextColor(Color.parseColor("#FF5B5B5B"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        textView.gravity = Gravity.CENTER
        textView.maxLines = 2
        val padding = DensityUtil.dip2px(context, 5f)
        textView.setPadding(padding, 0, padding, 0)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.background = defaultBackground
        textView.text = bean.text
        return textView
    }

    /**
     * Column 0 is the left column; any other col value counts as right.
     */
    private fun isLeftColumn(bean: LinkLineBean): Boolean = bean.col == 0

    /**
     * A left item is gray if any stored link uses its index, and default otherwise.
     */
    private fun resetLeftViews() {
        for (i in leftViews.indices) {
            leftViews[i].background = defaultBackground
            for (bean in selectedLinks) {
                if (i == bean.leftIndex) leftViews[i].background = grayBackground
            }
        }
    }

    private fun resetRightViews() {
        for (i in rightViews.indices) {
            rightViews[i].background = defaultBackground
            for (bean in selectedLinks) {
                if (i == bean.rightIndex) rightViews[i].background = grayBackground
            }
        }
    }

    private fun applyData(
            linkLineBeans: List<LinkLineBean>,
            correctLinks: List<LinkBean>,
            chosenLinks: List<LinkBean>
    ) {
        // An empty list leaves the previous items, links and lines untouched.
        if (linkLineBeans.isEmpty()) return
        this.correctLinks.clear()
        selectedLinks.clear()
        leftViews.clear()
        rightViews.clear()
        lines.clear()

        val leftList = ArrayList<LinkLineBean>()
        val rightList = ArrayList<LinkLineBean>()
        for (bean in linkLineBeans) {
            if (bean.col == 0) {
                leftList.add(bean)
            } else {
                rightList.add(bean)
            }
        }
        // Sorting by row makes a bean's index in its column its rank by row, whatever order the
        // input had.
        if (leftList.size > 1) {
            leftList.sortBy { it.row }
        }
        if (rightList.size > 1) {
            rightList.sortBy { it.row }
        }

        this.correctLinks.addAll(correctLinks)
        if (this.correctLinks.size > 1) {
            this.correctLinks.sortBy { it.leftIndex }
        }
        // The preselected links are stored but not drawn here; a later refresh or show call draws
        // them.
        selectedLinks.addAll(chosenLinks)
        if (selectedLinks.size > 1) {
            selectedLinks.sortBy { it.leftIndex }
        }

        // The listener hears the preselected links before any item view exists.
        onChoiceResultListener?.onChoiceResult(selectedLinks)
        // Old item views are dropped so rebuilt columns do not stack on previous ones.
        removeAllViews()
        addItemViews(leftList, leftViews)
        addItemViews(rightList, rightViews)
        updatePadding()
    }

    /**
     * Landscape insets both columns by 120dp from the sides; portrait uses none.
     */
    private fun updatePadding() {
        val padding = DensityUtil.dip2px(context, 120f)
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPadding(padding, 0, padding, 0)
        } else {
            setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Line ends are the right edge of the left item and the left edge of the right item, each at
     * the item's vertical centre.
     */
    private fun computeLines(links: List<LinkBean>, correct: Boolean, wrong: Boolean) {
        showCorrect = correct
        showWrong = wrong
        lines.clear()
        for (beanLink in links) {
            // Links that point past the current columns are skipped, not drawn.
            if (beanLink.leftIndex >= leftViews.size || beanLink.rightIndex >= rightViews.size) {
                continue
            }
            val leftView = leftViews[beanLink.leftIndex]
            val rightView = rightViews[beanLink.rightIndex]
            val startX = leftView.right.toFloat()
            val startY = (leftView.top + leftView.bottom) / 2f
            val endX = rightView.left.toFloat()
            val endY = (rightView.top + rightView.bottom) / 2f
            // Views are not laid out yet; try again shortly.
            if (startX == 0f || startY == 0f || endX == 0f || endY == 0f) {
                // A retry starts by clearing lines, so segments added before this point are
                // rebuilt rather than drawn twice.
                postDelayed({ computeLines(links, correct, wrong) }, 200)
                return
            }
            // Orange for plain answers, gray for the correct-answer view, and green or red when
            // judging the user's answers.
            var colorInt = LineBean.orangeColor
            if (correct) {
                colorInt = LineBean.grayColor
            } else if (wrong) {
                // A chosen link is green only if its right index equals the right index stored at
                // the same position in the sorted correct list.
                colorInt = if (beanLink.rightIndex == correctLinks[beanLink.leftIndex].rightIndex) {
                    LineBean.greenColor
                } else {
                    LineBean.redColor
                }
            }
            lines.add(LineBean(startX, startY, endX, endY, colorInt))
        }
        // postInvalidate lets this run from the delayed retries as well as from the UI thread.
        postInvalidate()
    }

    private fun setViewStatusUnable(views: List<View>) {
        for (view in views) {
            view.isSelected = false
            view.background = grayBackground
        }
    }

    /**
     * Lines are drawn after the children, so they sit on top of the items.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (lineBean in lines) {
            linePaint.color = lineBean.colorInt
            linePaint.strokeWidth = DensityUtil.dip2px(context, 2f).toFloat()
            canvas.drawLine(lineBean.startX, lineBean.startY, lineBean.endX, lineBean.endY, linePaint)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
        // Old coordinates no longer fit the new layout, so nothing is drawn until the recompute
        // one second later.
        lines.clear()
        postInvalidate()
        // The correct list is redrawn only in the correct-answer mode; every other mode redraws
        // the user's links.
        postDelayed({ computeLines(if (showCorrect) correctLinks else selectedLinks, showCorrect, showWrong) }, 1000L)
    }

    /**
     * Answer mode: takes taps and draws the links chosen so far.
     */
    fun refresh() {
        isEnabled = true
        computeLines(selectedLinks, false, false)
    }

    /**
     * Drops every link drawn; the options lose their answers and the listener hears of it.
     */
    fun clear() {
        selectedLinks.clear()
        computeLines(selectedLinks, false, false)
        optionCells?.let { LinkLineDataUtil.setChoiceToOptionCell(selectedLinks, it) }
        onChoiceResultListener?.onChoiceResult(selectedLinks)
    }

    /**
     * Handed in but not judged yet: the links chosen stay drawn in the plain colour and taps are
     * ignored.
     */
    fun showUnresolved() {
        isEnabled = false
        computeLines(selectedLinks, false, false)
        setViewStatusUnable(leftViews)
        setViewStatusUnable(rightViews)
    }

    /**
     * Judged mode: each chosen link is drawn green or red against the correct links, and taps are
     * ignored.
     */
    fun showUserAnswers() {
        isEnabled = false
        computeLines(selectedLinks, false, true)
        setViewStatusUnable(leftViews)
        setViewStatusUnable(rightViews)
    }

    /**
     * Draws only the correct links in gray, with every item grayed out and taps ignored.
     */
    fun showCorrectAnswers() {
        isEnabled = false
        computeLines(correctLinks, true, false)
        setViewStatusUnable(leftViews)
        setViewStatusUnable(rightViews)
    }

    fun setData(optionCellList: List<OptionCell>) {
        optionCells = optionCellList
        // The result of buildChoiceLinks becomes correctLinks and the result of parseAnswerLinks
        // becomes the starting selectedLinks.
        val linkLineBeans = LinkLineDataUtil.buildImageTextCells(optionCellList)
        val allLinks = LinkLineDataUtil.buildChoiceLinks(optionCellList)
        val answerLinks = LinkLineDataUtil.parseAnswerLinks(optionCellList)
        applyData(linkLineBeans, allLinks, answerLinks)
    }
}
