package com.drarotix.qun.activity.room.live.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.joinDeviceNames
import com.drarotix.qun.activity.room.interact.util.LimitUtils
import com.drarotix.qun.view.AsyncImageView

/**
 * Binds one connect-request row and routes its button clicks; it works for either holder layout.
 */
class PraiseHolderCell(
    private val context: Context,
    val itemView: View,
    private val click: ConnectStudentAdapter.IonClick?,
    private val data: ConnectStudentAdapter.DataSource,
) : View.OnClickListener {

    /**
     * Nullable because a layout may lack some of these ids; every use goes through safe calls.
     */
    private var roleText: TextView? = null
    private var nameText: TextView? = null
    private var classText: TextView? = null
    private var deviceText: TextView? = null
    private var photoImage: AsyncImageView? = null
    private var micText: TextView? = null
    private var connectIcon: ImageView? = null
    private var refuseView: TextView? = null
    private var acceptView: TextView? = null
    private var mainView: TextView? = null
    private var cancelMainView: TextView? = null
    private var endView: TextView? = null
    private var cancelView: TextView? = null

    fun findViews() {
        roleText = itemView.findViewById(R.id.tv_role)
        micText = itemView.findViewById(R.id.tv_mic_ing)
        nameText = itemView.findViewById(R.id.tv_name)
        deviceText = itemView.findViewById(R.id.tv_device)
        classText = itemView.findViewById(R.id.tv_class)
        photoImage = itemView.findViewById(R.id.img_photo)
        connectIcon = itemView.findViewById(R.id.iv_connect)
        refuseView = itemView.findViewById(R.id.tv_refuse)
        acceptView = itemView.findViewById(R.id.tv_accept)
        mainView = itemView.findViewById(R.id.tv_main)
        cancelMainView = itemView.findViewById(R.id.tv_cancel_main)
        endView = itemView.findViewById(R.id.tv_end)
        cancelView = itemView.findViewById(R.id.tv_cancel)
    }

    init {
        findViews()
    }

    fun bind(user: LiveUserBean) {
        photoImage?.setCircle(true)
        photoImage?.setPicture(user.icon)
        roleText?.visibility = View.GONE
        nameText?.text = user.account
        classText?.text = user.className
        val str = context.getString(R.string.str_device)
        deviceText?.text = String.format(str, user.joinDeviceNames(context))
        connectIcon?.visibility = View.GONE
        // Idle users show the mic label and the end button; others may show refuse or cancel
        // instead.
        micText?.visibility = if (user.isIdle()) View.VISIBLE else View.GONE
        // Accept appears only for a pending apply and only when the class has a free slot.
        val hasFreeSlot = with(LimitUtils) { data.getClassBean()!!.hasFreeSlotForBean() }
        val canAccept = user.applyProgress.isHandupRequested() && hasFreeSlot
        refuseView?.visibility = if (!user.isIdle() && !user.isPendingApply()) View.VISIBLE else View.GONE
        acceptView?.visibility = if (canAccept) View.VISIBLE else View.GONE
        if (user.isIdle()) {
            mainView?.visibility = if (user.speaking) View.GONE else View.VISIBLE
            cancelMainView?.visibility = if (user.speaking) View.VISIBLE else View.GONE
        } else {
            mainView?.visibility = View.GONE
            cancelMainView?.visibility = View.GONE
            // Cancel is set only on the non-idle path, so an idle user keeps its earlier
            // visibility from a recycled row.
            cancelView?.visibility = if (user.isPendingApply()) View.VISIBLE else View.GONE
        }
        endView?.visibility = if (user.isIdle()) View.VISIBLE else View.GONE
        // The bound user is kept in the tag so onClick passes the current row's user after
        // recycling.
        itemView.tag = user
        refuseView?.setOnClickListener(this)
        acceptView?.setOnClickListener(this)
        mainView?.setOnClickListener(this)
        cancelMainView?.setOnClickListener(this)
        endView?.setOnClickListener(this)
        cancelView?.setOnClickListener(this)
        // Audio-only live classes hide both main toggles, overriding the choices made above.
        if (LearnMethod.isAudioLive(data.getClassBean()!!)) {
            mainView?.visibility = View.GONE
            cancelMainView?.visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        // Without a click target taps are ignored and the tag is never read.
        if (click != null) {
            val user = itemView.tag as LiveUserBean
            when (view.id) {
                R.id.tv_refuse -> {
                    click.onRefuse(user)
                }

                R.id.tv_accept -> {
                    click.onAccept(user)
                }

                R.id.tv_main -> {
                    click.onMain(user)
                }

                R.id.tv_cancel_main -> {
                    click.onCancelMain()
                }

                R.id.tv_end -> {
                    click.onEnd(user)
                }

                R.id.tv_cancel -> {
                    click.onCancel(user)
                }

                else -> {}
            }
        }
    }
}
