/*
 * Shows a full-screen transparent dialog that plays a Lottie animation next to a message.
 * `Builder` picks the message, the animation asset and the dismiss listener from a type constant.
 * `show` plays the animation and schedules an automatic dismiss after 3 seconds, while a tap
 * anywhere, back or an outside touch closes it earlier. Window errors thrown by show and dismiss
 * are caught and logged rather than propagated.
 */
package com.drarotix.qun.activity.room.star.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.util.ApiStarUtils
import com.drarotix.qun.utils.BaseActivityUtils

@SuppressLint("InflateParams")
class GetStarDialog(context: Context) : Dialog(context, R.style.WebShareTransparent) {

    private val animationView: LottieAnimationView
    private val messageView: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_get_star, null)
        // Match-parent content makes the whole screen one view, so the click listener below covers
        // every tap.
        setContentView(view, WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        view.setOnClickListener { dismissOnClick(it) }
        animationView = view.findViewById(R.id.lottieClass)
        messageView = view.findViewById(R.id.tv_message)
    }

    private fun dismissOnClick(view:View) {
        dismiss()
    }

    /**
     * `IllegalArgumentException` from `super.dismiss` is caught, in which case `clearAnimation` is
     * skipped. The log line runs either way.
     */
    override fun dismiss() {
        try {
            super.dismiss()
            animationView.clearAnimation()
        }catch (e:IllegalArgumentException){
            e.printStackTrace()
        }
        ApiStarUtils.log("GetStarDialog.dismiss")
    }

    override fun show() {
        val act = BaseActivityUtils.unwrapActivity(context)
        // Without an Activity, or with one that is finishing, `show` returns without displaying
        // anything or scheduling the auto-dismiss.
        if (null==act|| act.isFinishing) return
        try {
            super.show()
            animationView.playAnimation()
            // The delayed check runs 3000 ms later on the animation view's handler, even if the
            // dialog was already closed by a tap.
            animationView.postDelayed({
                dismissIfShowing(act)
            }, 3000L)
            ApiStarUtils.log("GetStarDialog.show ${messageView.text}")
        }catch (e: WindowManager.BadTokenException){
            e.printStackTrace()
            ApiStarUtils.log("GetStarDialog.show ${e.localizedMessage}")
        }
    }

    private fun dismissIfShowing(act:Activity){
        // Skips a second `dismiss` when the user already closed the dialog, or when the Activity
        // is finishing.
        if (!this@GetStarDialog.isShowing||act.isFinishing) return
        dismiss()
    }

    private fun applyAnimation(path:String){
        animationView.setAnimation(path)
        // The image folder is the JSON path's directory, e.g. "images/star_grey/grey_star.json"
        // gives "images/star_grey".
        animationView.imageAssetsFolder = path.substringBeforeLast('/')
    }

    private fun applyMessage(text:String){
        messageView.text = text
    }

    class Builder(private val context: Context, private val type: Int) {

        private var message: String = ""
        private var dismissListener: DialogInterface.OnDismissListener? = null

        /**
         * `TYPE_FLOWER` keeps the layout's own animation and is the only type that attaches the
         * dismiss listener. `TYPE_WRONG` ignores `setMessage`. Any other type value returns a
         * dialog with neither message nor animation applied.
         */
        fun build():GetStarDialog{
            val dialog = GetStarDialog(context)
            when(type){
                TYPE_FLOWER -> {
                    dialog.applyMessage(message)
                    dismissListener?.let { dialog.setOnDismissListener(it) }
                }
                TYPE_WRONG  -> {
                    dialog.applyMessage(context.getString(R.string.answer_is_wrong))
                    dialog.applyAnimation("images/star0/go_go_star.json")
                }
                TYPE_FAIL   -> {
                    dialog.applyMessage(message)
                    dialog.applyAnimation("images/star_grey/grey_star.json")
                }
            }

            return dialog
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?):Builder{
            this.dismissListener = listener
            return this
        }

        fun setMessage(message: String):Builder{
            this.message = message
            return this
        }

        companion object{
            const val TYPE_FLOWER = 1
            const val TYPE_WRONG = 2
            const val TYPE_FAIL = 3
        }
    }

}
