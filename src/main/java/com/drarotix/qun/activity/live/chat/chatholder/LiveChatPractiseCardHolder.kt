/*
 * Binds one practice card row of the live chat list. For a ChatExamData item, bindExamCard fills
 * the shared card slots, and this holder then adds an unread dot, a label line, a publish time and
 * a send-time header above the card. The IExamCardHolder getters map those shared slots onto this
 * layout's views, so bindExamCard and bindData write into the same TextViews. bindModel must run
 * before bindData, because bindData reads the lateinit model. A click on the card container
 * reports the adapter position stored in its tag to the item click listener.
 */
package com.drarotix.qun.activity.live.chat.chatholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener
import com.drarotix.qun.activity.live.chat.listener.OnItemClickListener
import com.drarotix.qun.activity.live.model.ChatAnswerData
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.test.model.QuestionType
import com.drarotix.qun.activity.live.widget.IExamCardHolder
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.bindExamCard
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.view.AsyncImageView

/**
 * 练习卡片消息
 */
open class LiveChatPractiseCardHolder(
        context: Context,
        view: View,
) : RecyclerView.ViewHolder(view), View.OnClickListener, IExamCardHolder {


    /**
     * This header is touched only through a safe call, so a layout without the header view still
     * binds.
     */
    private var sendTimeView: TextView? = null

    //答案
    private val answerFormat: String = context.getString(R.string.format_somebody_answer)
    /**
     * These colours are resolved once from the construction context. grayColor tints the status
     * text of answer cards.
     */
    private val yellowColor: Int = ContextCompat.getColor(context, R.color.yellow_ffaa33)
    private val grayColor: Int = ContextCompat.getColor(context, R.color.gray_99)
    /**
     * These fields are open, so subclasses can swap the views. The interface getters below return
     * whatever the fields hold at call time.
     */
    open var topView: TextView? = null
    open var middleView: TextView? = null
    open var bottomView: TextView? = null

    open var iconView: AsyncImageView? = null

    open var typeNameView: TextView? = null
    open var submitView: ImageView? = null

    open var publishTimeView: TextView? = null

    /**
     * This red dot shows only for unread exam cards, and only when the viewer is a teacher or
     * master.
     */
    private var unreadView: ImageView? = null

    open var nameCardContainer: RelativeLayout? = null

    private var onClickPracticeListener: OnClickPracticeListener? = null
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Holds the source of the EnterClassModel that bindData reads. It stays uninitialised until
     * bindModel runs, so calling bindData first throws.
     */
    protected lateinit var model: IGetLiveModel


    /**
     * initViews must run first, or the container is still null here. The listener reads the
     * position tag that bindData writes later.
     */
    init {
        initViews()
        nameCardContainer!!.setOnClickListener(this)
    }

    private fun initViews() {
        nameCardContainer = itemView.findViewById(R.id.rl_name_card_container)
        sendTimeView = itemView.findViewById(R.id.msg_show_sendtime)

        iconView = itemView.findViewById(R.id.aiv_icon)
        topView = itemView.findViewById(R.id.tv_top)
        middleView = itemView.findViewById(R.id.tv_middle)
        bottomView = itemView.findViewById(R.id.tv_bottom)
        typeNameView = itemView.findViewById(R.id.tv_type_name)
        submitView = itemView.findViewById(R.id.iv_submit)
        publishTimeView = itemView.findViewById(R.id.tv_publish_time)
        unreadView = itemView.findViewById(R.id.iv_unread)
    }

    fun bindModel(model: IGetLiveModel) {
        this.model = model
    }

    fun setOnClickPracticeListener(onClickPracticeListener: OnClickPracticeListener) {
        this.onClickPracticeListener = onClickPracticeListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * A null data returns early and leaves the row as it was last bound. preData is the row above
     * and only feeds the 180-second send-time check.
     */
    fun bindData(position: Int, data: ChatBaseData?, preData: ChatBaseData?) {
        if (data == null) {
            return
        }
        val live: EnterClassModel = this.model.getModel()
        // Storing the position in the tag lets onClick report it without a separate field.
        nameCardContainer!!.tag = position

        if (data is ChatExamData) {
            bindExamCard(data, EnterClassBean(live))
            // The flag is true only for teachers and masters. For example, a master viewing an
            // unread item sees the dot, while a student never does.
            val hasRead = if (live.isTeacher || live.isMaster) true else false
            unreadView!!.visibility = if (hasRead && !data.hasRead) View.VISIBLE else View.GONE

            if (data is ChatAnswerData) {
                //答案
                val studentData = data

                val student = studentData.student
                var somebodyName = ""
                student?.run {
                    // The name is picked from the student's nick and account, with empty strings
                    // filling the other slots.
                    somebodyName = DisplayNameUtil.pickFirstNonEmpty("", student.nick, "", studentData.student.account)
                }
                // The name is wrapped in answerFormat only when one was found, so an anonymous
                // answer leaves the label empty.
                if (student != null && T.isNotEmpty(somebodyName)) {
                    somebodyName = String.format(answerFormat, somebodyName)
                }
                getContentLabel()!!.visibility = View.VISIBLE
                getContentLabel()!!.text = somebodyName
                getStatusIcon()!!.visibility = View.GONE
                // Answer cards hide the status icon and use fixed grey answer text, overriding
                // what bindExamCard set.
                getStatusText()!!.setText(R.string.str_exercise_answer)
                getStatusText()!!.setTextColor(grayColor)
            } else {
                //习题
                val typeStr = QuestionType.getTypeName(itemView.context, data.questionType)
                if (Macro.isNotEmptyString(typeStr)) {
                    getContentLabel()!!.text = typeStr
                    getContentLabel()!!.visibility = View.VISIBLE
                } else {
                    getContentLabel()!!.visibility = View.GONE
                }
            }
            // Replay, recorded and AI courses show no publish time.
            if (live.isReplayOrRecordCourse() || live.isAiCourse()){
                publishTimeView!!.text = ""
            }else{
                publishTimeView!!.text = TimeUtil.formatDotDateMinute(data.sendSecond)
            }

        }

        // In landscape multi-video, the time and icon are hidden and bindData returns early. The
        // send-time header then keeps its previous state.
        if (live.isMultiVideo() && ScreenSupplier.getScreenParam().isLandscape) {
            publishTimeView!!.visibility = View.GONE
            getImageView()!!.visibility = View.GONE
            return
        }else{
            // Both views are restored here, since a recycled holder may have been hidden by the
            // landscape branch.
            getImageView()!!.visibility = View.VISIBLE
            publishTimeView!!.visibility = View.VISIBLE
        }
        sendTimeView?.run {
            if (live.isReplayOrRecordCourse() || live.isAiCourse()){
                visibility = View.GONE
                // This return leaves bindData itself, not just the run block.
                return
            }
            // With no previous row, preSendSecond is 0, so the first row shows its time for any
            // sendSecond of 180 or more.
            val preSendSecond = if (null != preData) preData.sendSecond else 0L
            val curSendSecond = data.sendSecond
            //与上一条间隔180秒以上时显示时间
            if (curSendSecond >= preSendSecond + 180) {
                // For example, with a previous row at 1000, a current row at 1180 shows the
                // header, and one at 1179 hides it.
                val timeText = TimeUtil.formatTimeAgoFull(curSendSecond)
                text = timeText
                visibility = View.VISIBLE
            } else {
                text = ""
                // INVISIBLE rather than GONE keeps the header's space in the row.
                visibility = View.INVISIBLE
            }
        }


    }

    /**
     * bindExamCard and bindData use these getters to reach the views: bottom is the label, middle
     * is the content and top is the title.
     */
    override fun getContentLabel(): TextView? {
        return bottomView
    }

    override fun getContentView(): TextView? {
        return middleView
    }

    override fun getTitleView(): TextView? {
        return topView
    }

    /**
     * Only Int tags fire the callback. With no item listener set, clicks do nothing.
     */
    override fun onClick(v: View) {
        val tag = v.tag
        if (tag is Int) {
            this.onItemClickListener?.onItemClick(v, tag)
        }
    }

    override fun getImageView(): AsyncImageView? {
        return iconView
    }

    override fun getStatusText(): TextView? {
        return typeNameView
    }

    override fun getStatusIcon(): ImageView? {
        return submitView
    }
}
