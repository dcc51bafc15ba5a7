/*
 * Builds a vertical list of answer options from AnswerCellData, one inflated row per OptionCell
 * with an option button, rich text, an optional image and a percentage bar. setData resets
 * everything, stores the display flags and rebuilds the rows. Each row's tag holds its
 * OptionButton and that button's tag holds its cell, which is how the shared click listener finds
 * both. Selection is kept on the cells themselves, which are the caller's own objects, and answers
 * turns the checked ones into an id list.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.daquexian.flexiblerichtextview.FlexibleRichLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.model.AnswerCellData
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.AsyncImageView

@StabilityInferred(parameters = 1)
class OptionsView @JvmOverloads constructor(
        private val mContext: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr), AnswerCellContract.IFunction {

    /**
     * Told after every tap that changes the selection.
     */
    interface ICallback {
        fun onSelected()
    }

    private var readOnly: Boolean = false
    /**
     * The question's option type; 0 and 4 behave as single choice in the click listener, and any
     * other value as multiple choice.
     */
    private var mode: Int = 0
    private val selected = ArrayList<Int>()
    private var showBar: Boolean = false
    /**
     * Set from the data's isPublished flag; answer marking and bar colours key off it.
     */
    private var multiSelect: Boolean = false
    /**
     * Separate from the View's own enabled state: it gates the click listener and is passed to
     * each button's label.
     */
    private var enabled: Boolean = false
    /**
     * Taken from the data's state; when not read-only, 0 and 2 mark checked wrong options and
     * correct ones, while 1 marks only correct ones.
     */
    private var answerMode: Int = 0
    private var callback: ICallback? = null
    /**
     * Holds the same OptionCell objects the caller passed, so checks made here show on the
     * caller's list.
     */
    private val cells = ArrayList<OptionCell>()

    private val clickListener = OnClickListener { v ->
        if (enabled)
        {
            // The row's tag is its OptionButton and the button's tag is its OptionCell, both set
            // in populateOptions.
            val button = v.tag as OptionButton
            val optionCell = button.tag as OptionCell
            val isChecked = button.isChecked
            if (isChecked) {
                // In single choice a checked option can't be unchecked by tapping it again.
                if (mode == 0||mode == 4) {
                    return@OnClickListener
                }
                // Counts checked cells; e.g. in multiple choice with only B checked, tapping B
                // counts 1 and the tap is dropped.
                var banCancel = 0
                for (i in 0 until cells.size)
                {
                    if (cells[i].isChecked)
                    {
                        banCancel++
                    }
                }
                if (banCancel<=1)
                {
                    //仅剩一个勾选项，禁止取消勾选
                    return@OnClickListener
                }
            }

            // Single choice: every button and cell is cleared first, so the tapped one ends up the
            // only checked option.
            if (mode == 0||mode == 4) {
                for (i in 0 until this.childCount) {
                    if (this.childCount > 0
                            && i < this.childCount) {
                        val item = getChildAt(i)
                        val buttonTmp = item.findViewById<OptionButton>(R.id.magicButton)
                        buttonTmp.setChecked(false)
                    }
                }
                for (i in 0 until cells.size) {
                    cells[i].isChecked = false
                }
            }
            // Button and cell are flipped together so the look and the answers string stay in
            // step.
            button.setChecked(!isChecked)
            optionCell.isChecked = !isChecked
            callback?.onSelected()
        }
    }

    init {

        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        orientation = VERTICAL
    }

    /**
     * Colours one row's bar; originAnswer is the readOnly flag. Rows nobody chose, and chosen rows
     * whose isAnswer is neither 0 nor 1, get the neutral grey look. For chosen rows in read-only
     * mode, answers are green and wrong options red; otherwise green shows only when multiSelect
     * is set, and red only when multiSelect is set and the wrong option is checked.
     */
    private fun updateBar(cell: OptionCell, percentBar: PercentBar, originAnswer: Boolean) {
        var txtColor = ContextCompat.getColor(mContext, R.color.gray_9b)
        var leftImageResource : Int
        var leftBgRes : Int
        if (cell.choseNumber > 0) {
            if (cell.isAnswer == 1) {//这题的选项本身就是答案
                leftImageResource = R.drawable.shape_round_6fc690
                leftBgRes = R.drawable.shape_round_ecf0f3
                if (originAnswer) {
                    txtColor = ContextCompat.getColor(mContext, R.color.color16572F)
                    leftBgRes = R.drawable.shape_round_c6f0d6
                } else {
                    if (multiSelect) {
                        txtColor = ContextCompat.getColor(mContext, R.color.color16572F)
                        leftBgRes = R.drawable.shape_round_c6f0d6
                    } else {
                        txtColor = ContextCompat.getColor(mContext, R.color.color737D89)
                        leftImageResource = R.drawable.shape_round_dce2e9
                    }
                }
            } else if (cell.isAnswer == 0) {
                leftImageResource = R.drawable.shape_round_f50602
                leftBgRes = R.drawable.shape_round_ecf0f3
                if (originAnswer) {
                    txtColor = ContextCompat.getColor(mContext, R.color.colorcc0033)
                    leftBgRes = R.drawable.shape_round_ffd1d2
                } else {
                    if (multiSelect) {
                        if (cell.isChecked) {
                            txtColor = ContextCompat.getColor(mContext, R.color.colorcc0033)
                            leftBgRes = R.drawable.shape_round_ffd1d2
                        } else {
                            txtColor = ContextCompat.getColor(mContext, R.color.color737D89)
                            leftImageResource = R.drawable.shape_round_dce2e9
                        }
                    } else {
                        txtColor = ContextCompat.getColor(mContext, R.color.color737D89)
                        leftImageResource = R.drawable.shape_round_dce2e9
                    }
                }
            } else {
                leftImageResource = R.drawable.shape_round_dce2e9
                leftBgRes = R.drawable.shape_round_e4e4e4
            }
        } else {
            leftImageResource = R.drawable.shape_round_dce2e9
            leftBgRes = R.drawable.shape_round_e4e4e4
        }
        percentBar.setLeftImageResource(leftImageResource)
        percentBar.setTxtColor(txtColor)
        // The label is the number of choosers followed by a string resource.
        percentBar.setTxt(cell.choseNumber.toString() + mContext.getString(R.string.vote_detail_item_desc0))
        percentBar.setIndicatorBg(leftBgRes)
        var percentage = 0f
        // Share of all choosers, e.g. 3 of 12 gives 0.25; with no choosers at all the bar stays at
        // 0 and no division by zero happens.
        if (cell.totalNumber > 0) {
            percentage = cell.choseNumber / cell.totalNumber.toFloat()
        }
        percentBar.setPercentage(percentage)
    }

    private fun bindCell(view: View, cell: OptionCell) {

        val latex: FlexibleRichLayout = view.findViewById(R.id.tv_latex)
        latex.setText(cell.content)
        ViewUtility.setVisible(latex, cell.content.isNotEmpty())

        val space = view.findViewById<View>(R.id.space_option)
        val images = cell.imageList
        // The spacer shows unless the option has both text and at least one image.
        val showSpace = cell.content.isEmpty() || images == null || images.isEmpty()
        ViewUtility.setVisible(space, showSpace)

        val img = view.findViewById<AsyncImageView>(R.id.iv_option)
        ViewUtility.setVisible(img, images != null && images.isNotEmpty())

        // Only the first image is shown, and only when it has a medium-size URL.
        if (images != null && images.isNotEmpty()) {
            val image = images[0]
            val midImg = image.medium
            if (midImg != null) {
                img.setImageUrl(midImg, R.drawable.album_card_is_null)
            }
        }

        if (!readOnly) {
            clickIfChecked(view, cell)
        }
    }

    private fun clickIfChecked(view: View, cell: OptionCell) {
        if (cell.isChecked) {
            view.performClick()
        }
    }

    private fun populateOptions() {
        // Sets up one row: the button gets its cell as tag, its label and its checked look, then
        // any answer styling on top of that look.
        fun getAnswer(view: View, magicButton: OptionButton, percentBar: PercentBar, index: Int, cell: OptionCell) {
            magicButton.tag = cell
            magicButton.setText(cell.chose)

            magicButton.setChecked(cell.isChecked)
            val isAnswer = cell.isAnswer
            val markRightOnly = readOnly
            // Read-only rows mark only correct options; otherwise the answer mode decides, and
            // every mark needs multiSelect.
            if (!markRightOnly){
                when(answerMode){
                    0->{
                        if (isAnswer == 0 && cell.isChecked && multiSelect) {
                            magicButton.applyWrongStyle()
                        }
                        if (isAnswer == 1 && multiSelect) {
                            magicButton.applyCorrectStyle()
                        }
                    }
                    1->{
                        //仅显示正确答案 本级页面未选择没有错误显示
                        if (isAnswer == 1 && multiSelect) {
                            magicButton.applyCorrectStyle()
                        }
                    }
                    2->{
                        //对错显示  本级页面未选择没有错误显示
                        if (isAnswer == 0 && cell.isChecked && multiSelect) {
                            magicButton.applyWrongStyle()
                        }
                        if (isAnswer == 1 && multiSelect) {
                            magicButton.applyCorrectStyle()
                        }
                    }
                }
            }else{
                if (isAnswer == 1) {
                    magicButton.applyCorrectStyle()
                }
            }

            magicButton.setOptionEnabled(enabled)
            bindCell(view, cell)
            ViewUtility.setVisible(percentBar, showBar)
            updateBar(cell, percentBar, readOnly)
            // The row, not the button, takes clicks; its tag gives the listener the button.
            view.setOnClickListener(clickListener)
            view.tag = magicButton
            selected.add(index)
        }

        val size = cells.size
        for (i in 0 until size) {
            val cell = cells[i]
            // A cell needing a newer formula version stops the build after showing the upgrade
            // dialog; rows already added stay.
            if (cell.isFormulaVersionHigher()) {
                CellUtils.showUpgradeDialog(context)
                return
            }
            // Inflated without a parent and then added, so the row takes this LinearLayout's
            // default layout params.
            val view = LayoutInflater.from(mContext).inflate(R.layout.itemview_option, null)
            addView(view)
            val ll_options = view.findViewById<LinearLayout>(R.id.ll_options)
            val percentBar = view.findViewById<PercentBar>(R.id.percentBar)
            val magicButton = view.findViewById<OptionButton>(R.id.magicButton)

            // The first row has no top margin and later rows have 15 dp, giving gaps only between
            // rows.
            if (i == 0) {
                val layoutParams = ll_options.layoutParams as MarginLayoutParams
                layoutParams.topMargin = 0
                ll_options.layoutParams = layoutParams
            } else {
                val layoutParams = ll_options.layoutParams as MarginLayoutParams
                layoutParams.topMargin = DensityUtil.dp2px(mContext, 15f)
                ll_options.layoutParams = layoutParams
            }
            getAnswer(view, magicButton, percentBar, i, cell)
        }
    }

    /**
     * Checked cell ids in list order joined by commas, e.g. ids 3 and 7 checked give "3,7"; none
     * checked gives an empty string.
     */
    val answers: String
        get() {
            val sb = StringBuilder()
            val optionSize = cells.size
            for (i in 0 until optionSize) {
                if (cells[i].isChecked) {
                    sb.append(cells[i].id).append(",")
                }
            }
            var str = sb.toString()
            if (str.endsWith(",") && str.length > 1) {
                str = str.substring(0, str.length - 1)
            }
            return str
        }

    /**
     * The options of a question of [optionType], which the user may pick from when
     * [enableModify] is set; nothing is published or marked yet.
     */
    fun setOptions(optionCells: List<OptionCell>, optionType: Int, enableModify: Boolean) {
        setData(AnswerCellData(optionCells, optionType, isEnableModify = enableModify))
    }

    /**
     * The options with the answer [state] (the question's isRight) once [isPublished]; taps reach
     * [callback] while [enableModify].
     */
    fun setOptions(optionCells: List<OptionCell>, optionType: Int, isPublished: Boolean,
                   enableModify: Boolean, showPercent: Boolean, state: Int, callback: ICallback?) {
        setCallback(callback)
        setData(AnswerCellData(optionCells, optionType, isPublished, enableModify, state, isShowPercent = showPercent))
    }

    fun setCallback(callback: ICallback?) {
        this.callback = callback
    }

    /**
     * Drops old rows and cells but keeps the callback, and sets every flag before populateOptions,
     * which reads them while building rows.
     */
    fun setData(data: AnswerCellData) {
        selected.clear()
        cells.clear()
        removeAllViews()
        enabled = data.isEnableModify
        cells.addAll(data.optionCells as List<OptionCell>)
        mode = data.optionType
        multiSelect = data.isPublished
        showBar = data.isShowPercent
        answerMode = data.state
        // The data's isMarkRightOnly becomes readOnly, which also decides whether bindCell calls
        // clickIfChecked.
        readOnly = data.isMarkRightOnly
        populateOptions()
    }

    companion object
}
