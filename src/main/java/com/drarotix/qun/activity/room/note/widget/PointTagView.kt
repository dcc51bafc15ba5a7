/*
 * Builds the row of small tags shown on a note item: weight and category cells, a practice label,
 * a "me" or "other" label and a deleted label. bindData first clears and hides every container,
 * and then either shows one fixed cell for a group type 6 model or, for a Remark, reads the codes
 * computed by Remark's static helpers. Cells are appended to weightPreLayout in call order: jump
 * end, paragraph start, pause group, exam or valid weight, pause cover, and then the jump start or
 * datum weight fallback. The jump start may go to weightEndLayout instead. Each cell is inflated
 * and styled from the TipBean that WeightDataSource.getTip returns for its code.
 */
package com.drarotix.qun.activity.room.note.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.RemarkRole.Companion.isOwnRole101
import com.drarotix.qun.activity.room.note.RemarkRole.Companion.isOwnRole102
import com.drarotix.qun.activity.room.note.RemarkRole.Companion.isOwnRole103
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.note.model.TipBean
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ViewUtility

class PointTagView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Most cells go into weightPreLayout. weightEndLayout only receives the jump start cell, in
     * portrait, non-draggable mode when ViewUtility.useEndWeightLayout allows it.
     */
    private var weightPreLayout: LinearLayout? = null
    private var weightEndLayout: LinearLayout? = null
    private var practiceLayout: LinearLayout? = null
    private var meTextView: TextView? = null
    private var delTextView: TextView? = null

    init {
        initViews()
    }

    /**
     * Each call inflates a fresh cell and appends it, so the order of calls decides the order of
     * the tags on screen.
     */
    private fun addTagCell(layout: LinearLayout?, weight: Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.item_double_note_tag_cell, null)
        val tv: TextView? = view.findViewById(R.id.tv_content)
        layout?.addView(view)
        bindTipCell(WeightDataSource.getTip(weight), tv)
    }

    /**
     * A new drawable is built for each cell, so cells never share background state; its corners
     * are rounded by 2dp converted to pixels.
     */
    private fun createTagBackground(roundBgColor: Int): GradientDrawable {
        val tagBackground = GradientDrawable()
        tagBackground.shape = GradientDrawable.RECTANGLE
        tagBackground.cornerRadius = DensityUtil.dip2px(context, 2F).toFloat()
        tagBackground.setColor(roundBgColor)
        return tagBackground
    }

    private fun initViews() {
        val contentView: View =
                LayoutInflater.from(context).inflate(R.layout.item_double_note_tag, this, true)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // As in the other widgets, rootView is this view during construction, so the lookups stay
        // within the inflated layout.
        weightPreLayout = contentView.rootView.findViewById(R.id.ll_tag_weight_pre)
        weightEndLayout = contentView.rootView.findViewById(R.id.ll_tag_weight_end)
        practiceLayout = contentView.rootView.findViewById(R.id.ll_tag_practice)
        meTextView = contentView.rootView.findViewById(R.id.tv_tag_me)
        delTextView = contentView.rootView.findViewById(R.id.tv_tag_del)
    }

    private fun bindTipCell(bean: TipBean, tv: TextView?) {
        tv?.text = bean.getShowName()
        tv?.setTextColor(bean.getColor())
        val tagBackground = createTagBackground(bean.getBgColor())
        tv?.background = tagBackground
    }

    /**
     * Adds the paragraph start cell when its code is positive, but never for an exam remark while
     * the data source model is in live mode.
     */
    private fun showPreWeight(
            paraStartCode: Int,
            dataSource: NoteAdapterDataSource?,
            remark: Remark
    ) {
        if (paraStartCode > 0) {
            if (dataSource?.model?.isLiveMode == true && remark.isExam()) {
                return
            }
            weightPreLayout?.visibility = View.VISIBLE
            addTagCell(weightPreLayout, paraStartCode)
        }
    }

    /**
     * The first argument receives the jump start code from bindData.
     */
    private fun showEndWeight(jumpStartCode: Int, jumpEndCode: Int, dataSource: NoteAdapterDataSource?, validWeight: Int, remark: Remark) {
        // When either jump code is positive, landscape, draggable or a disabled end layout
        // suppresses the jump start cell. In that case a known positive datumWeight is shown
        // instead, but only if showExamWeight put no weight cell (validWeight <= 0). Otherwise the
        // jump start cell goes to the end layout.
        if (jumpStartCode > 0 || jumpEndCode > 0) {
            // Because && binds tighter than ||, this reads as landscape OR end layout unused OR
            // draggable, which is the opposite of the last three conditions of the jump end block
            // in bindData.
            if (dataSource != null && dataSource.isLandScape || !ViewUtility.useEndWeightLayout(this) || dataSource != null && dataSource.isDraggable
            ) {
                if (validWeight <= 0) {
                    val datumWeight = remark.remark?.datumWeight ?: -1
                    if (datumWeight > 0 && WeightDataSource.isKnownType(datumWeight)) {
                        weightPreLayout?.visibility = View.VISIBLE
                        addTagCell(weightPreLayout, datumWeight)
                    }
                }
            } else {
                weightEndLayout?.visibility = View.VISIBLE
                if (jumpStartCode > 0) {
                    addTagCell(weightEndLayout, jumpStartCode)
                }
            }
        } else {
            // A remark flagged as jump start or end but without positive codes gets the same
            // datumWeight fallback.
            if (remark.isJumpStart() || remark.isJumpEnd()) {
                if (validWeight <= 0) {
                    val datumWeight = remark.remark?.datumWeight ?: -1
                    if (datumWeight > 0 && WeightDataSource.isKnownType(datumWeight)) {
                        weightPreLayout?.visibility = View.VISIBLE
                        addTagCell(weightPreLayout, datumWeight)
                    }
                }
            }
        }
    }

    /**
     * isMe takes precedence and gets the orange style with msg_atme, while isOther gets the red
     * style with msg_atta; when both are false the label is hidden and its old text is left
     * unchanged.
     */
    private fun setMeTag(isMe: Boolean, isOther: Boolean) {
        if (isMe) {
            meTextView?.visibility = View.VISIBLE
            meTextView?.setText(R.string.msg_atme)
            meTextView?.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_note_practice_orange_corner)
            meTextView?.setTextColor(ContextCompat.getColor(context, R.color.colorFF8B00))
        } else {
            meTextView?.visibility = if (isOther) View.VISIBLE else View.GONE
            if (isOther) {
                meTextView?.setText(R.string.msg_atta)
                meTextView?.background = ContextCompat.getDrawable(context, R.drawable.shape_bg_note_practice_orange_corner02)
                meTextView?.setTextColor(ContextCompat.getColor(context, R.color.red_eb4c4c))
            }
        }
    }

    /**
     * Uses the same live-mode exam exclusion as showPreWeight, for the pause group code.
     */
    private fun showEndTag(pauseGroupCode: Int, dataSource: NoteAdapterDataSource?, remark: Remark) {
        if (pauseGroupCode > 0) {
            if (dataSource?.model?.isLiveMode == true && remark.isExam()) {
                return
            }
            weightPreLayout?.visibility = View.VISIBLE
            addTagCell(weightPreLayout, pauseGroupCode)
        }
    }

    /**
     * Returns the weight code actually shown: validWeight when it is positive, 130 for an exam
     * remark without one, or else validWeight unchanged. For example, validWeight 0 on an exam
     * gives 130, which stops showEndWeight from adding the datumWeight fallback. A pause cover
     * cell follows unless the remark is homework, course info, teaching rethink or design.
     */
    private fun showExamWeight(validWeight: Int, remark: Remark): Int {
        var code = validWeight
        if (validWeight > 0) {
            weightPreLayout?.visibility = View.VISIBLE
            addTagCell(weightPreLayout, validWeight)
        } else if (remark.isExam()) {
            weightPreLayout?.visibility = View.VISIBLE
            addTagCell(weightPreLayout, 130)
            code = 130
        }
        val pauseCoverCode = Remark.getPauseCoverCode(remark)
        if (pauseCoverCode > 0 && !remark.isHomeWork() && !remark.isCourseInfo() && !remark.isTeachingRethink() && !remark.isDesign()) {
            weightPreLayout?.visibility = View.VISIBLE
            addTagCell(weightPreLayout, pauseCoverCode)
        }
        return code
    }

    /**
     * Every container and label is reset first, so binding again never keeps cells or labels from
     * the previous bind.
     */
    fun bindData(model: PositionMs?, dataSource: NoteAdapterDataSource?) {
        weightPreLayout?.visibility = View.GONE
        weightPreLayout?.removeAllViews()
        weightEndLayout?.visibility = View.GONE
        weightEndLayout?.removeAllViews()
        practiceLayout?.visibility = View.GONE
        practiceLayout?.removeAllViews()
        meTextView?.visibility = View.GONE
        delTextView?.visibility = View.GONE

        // A group type 6 model shows only the single cell for code -100 and skips all other tags.
        if (model != null && model.typeInGroup() == 6) {
            weightPreLayout?.visibility = View.VISIBLE
            addTagCell(weightPreLayout, -100)
            return
        }
        if (model is Remark) {
            val remark = model as Remark
            val validWeight = Remark.getValidWeight(remark)
            val pauseGroupCode = Remark.getPauseGroupCode(remark)
            val jumpStartCode = Remark.getJumpStartCode(remark)
            val jumpEndCode = Remark.getJumpEndCode(remark)
            val paraStartCode = Remark.getParaStartCode(remark)
            // The jump end cell is placed first in the pre layout, and only in the same mode that
            // sends the jump start cell to the end layout. The layout is made visible even when
            // only isJumpEnd holds and jumpEndCode adds no cell.
            if ((jumpEndCode > 0 || remark.isJumpEnd())
                    && (jumpStartCode > 0 || jumpEndCode > 0) && ViewUtility.useEndWeightLayout(this) &&
                    (dataSource == null || !dataSource.isLandScape) && (dataSource == null || !dataSource.isDraggable)
            ) {
                weightPreLayout?.visibility = View.VISIBLE
                if (jumpEndCode > 0) {
                    addTagCell(weightPreLayout, jumpEndCode)
                }
            }
            // These calls run in a fixed order because each one appends to weightPreLayout.
            showPreWeight(paraStartCode, dataSource, remark)
            showEndTag(pauseGroupCode, dataSource, remark)

            val finallyWeight = showExamWeight(validWeight, remark)

            showEndWeight(jumpStartCode, jumpEndCode, dataSource, finallyWeight, remark)

            // 练习标签优先级最后
            if (remark.isExam()) {
                // The practice label stays hidden if any of these holds: a compact data source, a
                // double course, a teacher or master viewing their own remark, show mode nine, or
                // a master in mode twenty, twenty-one or ten/eleven.
                var isNotPractice = false
                if (dataSource != null) {
                    isNotPractice = dataSource.isCompact
                }
                // This local shadows the PositionMs parameter and stays null unless the context
                // provides it, in which case the master check in the show-mode block below cannot
                // pass.
                var model: EnterClassModel? = null
                val context = context
                if (context is IGetLiveModel) {
                    model = context.getModel()
                    isNotPractice = isNotPractice or model.isDoubleCourse()
                    isNotPractice =
                            isNotPractice or ((model.isTeacher || model.isMaster) && OnlineData.getUid() == remark.uid.toLong())
                }
                if (context is ShowModeLiveData.IGetLiveData) {
                    val liveData = context.getShowModeLiveData()
                    isNotPractice = isNotPractice or (liveData?.isModeNine == true)
                    isNotPractice =
                            isNotPractice or ((liveData?.isModeTwenty == true || liveData?.isModeTwentyOne == true || liveData?.isModeTenOrEleven == true) && model != null && model.isMaster)
                }
                if (!isNotPractice) {
                    practiceLayout?.visibility = View.VISIBLE
                }
            }

            // For non-jump remarks, ownership roles 102 and 103 and the homework, course info,
            // teaching rethink and design categories take a separate path from the normal me/other
            // logic.
            if (!remark.isJumpStart() && !remark.isJumpEnd()) {
                if (!remark.isOwnRole103 &&
                        !remark.isOwnRole102 && !remark.isHomeWork() && !remark.isCourseInfo() &&
                        !remark.isTeachingRethink() && !remark.isDesign()
                ) {
                    val isMe = remark.isOwnRole101 || remark.isMy()
                    val isOther = !isMe && !(remark.isOwnRole101 || remark.isMy()) && remark.isOther()
                    setMeTag(isMe, isOther)
                } else if (!remark.isHomeWork() && !remark.isCourseInfo() && !remark.isTeachingRethink()
                        && !remark.isDesign()
                ) {
                    meTextView?.visibility = View.GONE
                } else { // 作业去掉自己发的标签
                    val context = context
                    if (context is BaseActivity) {
                        context.intent?.getStringExtra("from_where")
                    }
                    if (!remark.isOther()) {
                        meTextView?.visibility = View.GONE
                    } else {
                        setMeTag(false, true)
                    }
                }
            } else {
                // For jump remarks, role 101 always counts as "me", and isMy counts only when the
                // remark has neither role 103 nor 102; those two roles also block the "other"
                // label.
                val isMe = remark.isOwnRole101 ||
                        (remark.isMy() && !remark.isOwnRole103 && !remark.isOwnRole102)
                val isOther =
                        !isMe && !(remark.isOwnRole103 || remark.isOwnRole102) && remark.isOther()
                setMeTag(isMe, isOther)
            }
            // The deleted label is set regardless of which tags were shown above.
            delTextView?.visibility = if (remark.isDeleted) View.VISIBLE else View.GONE
        }
    }
}
