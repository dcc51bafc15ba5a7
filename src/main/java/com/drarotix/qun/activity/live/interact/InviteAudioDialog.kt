/*
 * Bottom-sheet dialog that offers the user an audio interaction, with agree and reject buttons. It
 * must be created through newInstance, whose arguments onViewCreated reads back, and it must be
 * hosted by an activity that implements IKeeper. A tap first checks the network. Agree then posts
 * an InteractMode event, and either button runs an InteractWorkFlow with code 4 for agree or 5 for
 * reject. Closing always goes through the animated, guarded dismiss.
 */
package com.drarotix.qun.activity.live.interact

import android.app.Activity
import androidx.lifecycle.Observer
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView

/**
 * @description 音频互动邀请弹窗
 */
class InviteAudioDialog : DialogFragment(), View.OnClickListener {
    private var headImage: AsyncImageView? = null
    private var textView: TextView? = null
    private var icon: String? = null
    private lateinit var ivAgree: ImageView
    private lateinit var ivDelete: ImageView

    /**
     * 退出动画进行中，防止重复 dismiss
     */
    private var dismissing = false

    companion object {

        @NonNull
        fun newInstance(model: EnterClassModel, icon: String): InviteAudioDialog {
            val dialog = InviteAudioDialog()
            // Also kept in the arguments, so a fragment recreated by the system gets model and icon
            // back in onViewCreated.
            dialog.model = model
            dialog.icon = icon
            dialog.arguments = Bundle().apply {
                putParcelable("model", model)
                putString("icon", icon)
            }
            return dialog
        }
    }

    /**
     * Window params are changed here because the dialog window exists by onStart. It covers the
     * whole screen, anchored at the bottom, with a fully transparent background, so only the
     * inflated layout paints.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT //全屏
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT //全屏
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(0x00000000))


    }

    private var contentView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The back key and outside touches can't close this dialog. It closes only through onClick
        // or a dismiss() call.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(false)
        // Returning true consumes KEYCODE_BACK; every other key returns false and keeps its
        // default handling.
        dialog!!.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return@OnKeyListener true
            false
        })

        contentView = inflater.inflate(R.layout.live_course_invite_audio_dialog, container, false)

        // The enter animation starts on the freshly inflated view before it is returned for
        // attachment.
        BottomSheetAnimationUtils.animateIn(contentView!!)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This restores what newInstance stored. A fragment without those arguments throws here,
        // either from requireArguments or from !! on a missing model.
        model = requireArguments().getParcelable<EnterClassModel>("model")!!
        icon = requireArguments().getString("icon")
        // Binding runs after icon is restored because bindViews loads the avatar from it.
        bindViews(contentView!!)
        (activity as IKeeper).n().observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                when (t) {
                    // 状态 4 时等同点击拒绝
                    4   -> clickDelete()
                }
            }

        })
    }

    /**
     * The first call sets dismissing and starts the exit animation, and later calls return at
     * once. The real DialogFragment.dismiss runs only in onFinish, after the flag is cleared. For
     * example, two quick dismiss() calls give one animation and one real dismissal.
     */
    override fun dismiss() {
        if (dismissing)
            return
        dismissing = true
        BottomSheetAnimationUtils.animateOut(contentView!!, object : BottomSheetAnimationUtils.AnimationListener {
            override fun onFinish() {
                dismissing = false
                super@InviteAudioDialog.dismiss()
            }

        })
    }

    override fun onClick(view: View) {
        // When offline, a tap only shows a toast: no event is posted, no workflow runs, and the
        // dialog stays open so the user can try again.
        if (!NetCheck.isConnected()) {
            Xnw.toast(context, getString(R.string.net_status_tip), false)
            return
        }
        when (view.id) {
            R.id.iv_agree -> {
                EventBusUtils.post(InteractMode(true))
                // Agree and reject share InteractWorkFlow and differ only in the code they pass, 4
                // here and 5 below.
                InteractWorkFlow(false, activity as Activity, model, 4, null).execute()
            }
            R.id.iv_delete -> {
                InteractWorkFlow(false, activity as Activity, model, 5, null).execute()
            }
        }
        // Every click that passes the network check ends in dismiss, whatever the view id.
        dismiss()

    }

    private lateinit var model: EnterClassModel
    /**
     * Looks up the views in the inflated layout and loads the avatar from icon, with
     * R.drawable.user_default as the second argument. It also makes this dialog the click listener
     * for agree and reject.
     */
    private fun bindViews(parentView: View) {
        headImage = parentView.findViewById(R.id.asy_head)
        headImage?.setImageUrl(icon, R.drawable.user_default)
        textView = parentView.findViewById(R.id.tv_name)
        ivAgree = parentView.findViewById(R.id.iv_agree)
        ivAgree.setOnClickListener(this)
        ivDelete = parentView.findViewById(R.id.iv_delete)
        ivDelete.setOnClickListener(this)
    }

    /**
     * Runs onClick with iv_delete through performClick, so bindViews must have run first because
     * ivDelete is lateinit.
     */
    fun clickDelete() {
        ivDelete.performClick()
    }
}
