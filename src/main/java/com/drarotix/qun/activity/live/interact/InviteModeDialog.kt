/*
 * Bottom-sheet dialog that shows an avatar loaded from iconUrl and lets the user accept or decline
 * an invitation. newInstance sets the icon, audio mode and IInviteDialog listener directly on the
 * instance, and showOnTopActivity shows the dialog over the current top activity. Accepting posts
 * a RoomAction and an InteractMode event and then calls onInvite; declining calls onDismiss. Both
 * paths end in the animated dismissAllowingStateLoss, and a dismissing flag stops that from
 * running twice. While the view is alive, the dialog also calls onDismiss when the live status
 * LiveData reports 4.
 */
package com.drarotix.qun.activity.live.interact

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView

class InviteModeDialog : BaseDialogFragment(), View.OnClickListener {
    private var rootView: View? = null
    /**
     * Set while the hide animation runs; further dismiss calls are ignored until the animation
     * finishes.
     */
    private var dismissing = false
    /**
     * When false, the prompt text switches to the alternative string, and accepting posts
     * InteractMode(false).
     */
    private var audioMode = true
    private var iconUrl = ""

    private var enterModel: EnterClassModel? = null

    interface IInviteDialog {
        fun onInvite()
        fun onDismiss()
    }

    /**
     * May be null; every callback goes through a null-safe call.
     */
    private var listener: IInviteDialog? = null

    private fun notifyDismiss() {
        listener?.let {
            it.onDismiss()
        }
    }

    private fun initView(root: View) {
        // user_default is passed as the placeholder resource for the avatar.
        root.findViewById<AsyncImageView>(R.id.asy_head)?.loadImage(iconUrl, R.drawable.user_default)
        val delete: ImageView = root.findViewById(R.id.iv_delete)
        val accept: ImageView = root.findViewById(R.id.iv_agree)
        accept.setOnClickListener(this)

       // Decline informs the listener first and then starts the animated dismiss.
       delete.setOnClickListener(object : View.OnClickListener {
           override fun onClick(v: View?) {
               notifyDismiss()
               dismissAllowingStateLoss()
           }
       })
        // Only non-audio mode replaces the prompt text; audio mode keeps the layout's own text.
        if (!audioMode) {
            root.findViewById<TextView>(R.id.tv_teacher_content)?.let {
                it.text = getString(R.string.str_8_3_yqnspth)
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        if (dismissing) return
        dismissing = true
        // rootView must already exist here, so this path requires onCreateView to have run.
        BottomSheetAnimationUtils.hide(rootView!!, object : BottomSheetAnimationUtils.AnimationListener {
            override fun onFinish() {
                dismissing = false
                // Calls the base implementation, not this override, so the dismissing guard is not
                // hit again.
                super@InviteModeDialog.dismissAllowingStateLoss()
            }
        })
    }

    fun showOnTopActivity() {
        // Does nothing when there is no top activity; otherwise the dialog is shown on that
        // activity's UI thread under the tag Invite, and the cast requires a BaseActivity.
        Xnw.getInstance().getTopActivity()?.let {
            it.runOnUiThread {
                show((it as BaseActivity).supportFragmentManager, "Invite")
            }
        }
    }

    override fun onClick(view: View) {
        // Without a network connection a toast is shown and the method returns before dismissing,
        // so the dialog stays open.
        if (!NetCheck.isNetConnected()) {
            Xnw.toast(context, getString(R.string.net_status_tip), false)
            return
        }
        when (view.id) {
            R.id.iv_agree -> {
                // Posted before the listener runs. Any other clicked view still closes the dialog
                // through dismissAllowingStateLoss below.
                EventBusUtils.post(RoomAction(10))
                EventBusUtils.post(InteractMode(audioMode))
                listener?.let {
                    it.onInvite()
                }
            }
        }

        dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        with(requireDialog()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.setCanceledOnTouchOutside(false)
            // swallow the back key so the dialog is only closed through its buttons
            this.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }
        }

        rootView = inflater.inflate(R.layout.live_course_invite_audio_dialog, container, false)
        // The show animation starts on the freshly inflated view before it is returned for
        // attachment.
        BottomSheetAnimationUtils.show(rootView!!)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        requireDialog().let {
            val window = it.window
            val params = window!!.attributes
            // The window is full size, anchored to the bottom and given a transparent background,
            // so only the layout itself draws the sheet.
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(rootView!!)
        // Observed with the fragment as lifecycle owner; null values are ignored, and status 4
        // only notifies the listener without dismissing the dialog.
        LiveStatusSupplier.getLiveStatus().observe(this, Observer<Int> {
            if (it != null) {
                if (it == 4) {
                    notifyDismiss()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @NonNull
        fun newInstance(model: EnterClassModel, icon: String, audioMode: Boolean, iInviteDialog: IInviteDialog): InviteModeDialog {
            val dialog = InviteModeDialog()
            dialog.enterModel = model
            dialog.iconUrl = icon
            dialog.audioMode = audioMode
            dialog.listener = iInviteDialog
            return dialog
        }
    }

}
