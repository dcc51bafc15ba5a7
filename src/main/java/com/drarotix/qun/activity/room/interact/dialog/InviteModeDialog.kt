/*
 * Shows a bottom-anchored, full-window invite sheet in which the user agrees to join an
 * interaction in audio or video mode, or declines it. create sets the fields directly rather than
 * through fragment arguments, so only an instance built by create carries the icon, mode and
 * listener. showFromCurrentActivity switches to the UI thread and shows the sheet on the current
 * BaseActivity. onCreateView inflates the layout and starts the show animation, and onViewCreated
 * binds the views and watches the live status. Agreeing needs a network connection; it then posts
 * bus events, notifies the listener, logs and reports permissions. dismiss plays a hide animation
 * before the real dismissal and ignores repeat calls while that runs.
 */
package com.drarotix.qun.activity.room.interact.dialog

import android.app.Activity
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
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.model.InteractMode
import com.drarotix.qun.activity.room.interact.model.RoomAction
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView

class InviteModeDialog : BaseDialogFragment(), View.OnClickListener {

    companion object {
        /**
         * The fields are assigned before the fragment is shown, so initView and onClick can read
         * them once the view exists.
         */
        fun create(
            model: EnterClassModel,
            icon: String,
            isAudio: Boolean,
            iInviteDialog: IInviteDialog
        ): InviteModeDialog {
            val dialog = InviteModeDialog()
            dialog.model = model
            dialog.icon = icon
            dialog.audioMode = isAudio
            dialog.inviteListener = iInviteDialog
            return dialog
        }
    }

    interface IInviteDialog {
        fun onCancelInvite()
        fun onAgree()
    }

    private var inviteListener: IInviteDialog? = null
    /**
     * This is true from the start of the hide animation until it ends, which blocks overlapping
     * dismiss calls.
     */
    private var dismissing = false
    private var contentView: View? = null

    private lateinit var model: EnterClassModel
    /**
     * Defaults to audio. A false value swaps the content text in initView.
     */
    private var audioMode = true
    private var icon = ""

    /**
     * This only notifies the listener and does not close the sheet; callers that need it closed
     * also call dismiss.
     */
    private fun dismissInvite() {
        inviteListener?.onCancelInvite()
    }

    /**
     * Nothing is shown when there is no current activity. runOnUiThread runs the show at once on
     * the UI thread or posts it there from any other thread.
     */
    fun showFromCurrentActivity() {
        val activity = Xnw.getInstance().getCurrentActivity()
        if (activity != null) {
            val runnable = {
                showOnActivity(activity, this)
            }
            activity.runOnUiThread(runnable)
        }
    }

    private fun showOnActivity(
        activity: Activity,
        dialog: InviteModeDialog
    ) {
        // An activity that is not a BaseActivity, or one that is finishing, is skipped silently,
        // because showing needs the support fragment manager.
        if (activity is BaseActivity) {
            val baseActivity = activity as BaseActivity
            if (!baseActivity.isFinishing) {
                dialog.show(baseActivity.supportFragmentManager, "Invite")
            }
        }
    }

    private fun initView(view: View) {
        val iconView = view.findViewById<AsyncImageView>(R.id.asy_head)
        // user_default is the fallback image for the head icon.
        iconView.setImageUrl(icon, R.drawable.user_default)

        view.findViewById<View>(R.id.iv_agree).setOnClickListener(this)
        // Declining notifies the listener and then runs the animated dismiss.
        view.findViewById<View>(R.id.iv_delete).setOnClickListener {
            dismissInvite()
            dismiss()
        }

        val tvIndex = view.findViewById<TextView>(R.id.tv_teacher_content)

        // Only video mode replaces the text; audio mode keeps the layout's text.
        if (!audioMode) {
            tvIndex.text = getString(R.string.str_8_3_yqnspth)
        }
    }

    override fun onClick(view: View) {
        // When offline, the method shows a toast and returns without dismissing, so the user can
        // tap again.
        if (!NetCheck.isConnected()) {
            AppUtils.showToast(context, getString(R.string.net_status_tip), false)
            return
        }
        val id = view.id
        // iv_agree is the only view wired to this listener; any other id would fall through to
        // dismiss.
        if (id == R.id.iv_agree) {
            // The RoomAction and InteractMode events are posted before the listener hears onAgree.
            EventBusUtils.post(
                RoomAction(
                    10,
                    "agree"
                )
            )
            EventBusUtils.post(InteractMode(audioMode))
            inviteListener?.onAgree()
            // A dialog the system recreated has no model, so no log is sent.
            if (::model.isInitialized) NeLogReporter.enqueue(
                NeLogBean(
                    model.chapterId,
                    "click",
                    "agree_invite",
                    "isAudioMode=$audioMode"
                )
            )
            // requireContext throws when detached; a click arrives while the fragment is attached.
            NeLogReporter.reportPermissions(requireContext())
        }
        // Agreeing ends with the animated dismiss.
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be requested before content is set, which the fragment does after
        // this view is created.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        // Swallow the back key so the invite can only be answered via its buttons
        dialog?.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        contentView =
            inflater.inflate(R.layout.live_course_invite_audio_dialog, container, false)
        // The show animation starts on the newly inflated view before it is returned.
        BottomSheetAnimationUtils.startShowAnimation(contentView!!)
        return contentView
    }

    /**
     * The window attributes are set in onStart, when the dialog's window exists. Full size with a
     * transparent background leaves only the layout's own area visible.
     */
    override fun onStart() {
        super.onStart()

        val dialog = this.dialog
        val window: Window? = dialog?.window
        if (window != null) {
            val wlp: WindowManager.LayoutParams = window.attributes

            wlp.gravity = Gravity.BOTTOM
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the stored contentView, the same view that onCreateView returned.
        initView(contentView!!)
        // The observer is tied to the fragment's lifecycle. A status value of 4 tells the listener
        // the invite is cancelled, but leaves the sheet open.
        LiveStatusSupplier.statusLiveData.observe(this) {
            if (it == 4) {
                dismissInvite()
            }
        }
    }

    /**
     * A second call during the hide animation returns at once. super.dismiss runs only in the
     * animation's end callback, and contentView must already exist.
     */
    override fun dismiss() {
        if (dismissing) {
            return
        }
        dismissing = true
        BottomSheetAnimationUtils.startHideAnimation(contentView!!) {
            dismissing = false
            super.dismiss()
        }
    }
}
