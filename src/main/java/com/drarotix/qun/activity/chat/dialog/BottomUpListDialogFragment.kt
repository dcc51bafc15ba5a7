/*
 * Shows a bottom-aligned dialog with one of two action panels, chosen by the mode passed to
 * show(). show() stores the mode before the fragment transaction, bindViews finds the panels and
 * registers this class as their click handler, and onActivityCreated then hides or shows the
 * panels for that mode. onStart stretches the window over the whole screen with a 0.4 dim. Taps on
 * the root or the close view only dismiss the dialog, while the two action panels run their action
 * and then dismiss.
 */
package com.drarotix.qun.activity.chat.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.widget.bottomdialogfragment.BaseBottomDialog

class BottomUpListDialogFragment : BaseBottomDialog(), View.OnClickListener {
    private var rootLayout: FrameLayout? = null
    private var weixinLayout: FrameLayout? = null
    private var callPhoneLayout: FrameLayout? = null
    private var closeLayout: FrameLayout? = null

    private var activity: BaseActivity?=null
    /**
     * Values other than 1 or 2 match no branch in applyMode, so both panels keep the visibility
     * set in the layout.
     */
    private var mode: Int = 1 // 1 wechat, 2 phone
    override fun getLayoutId(): Int {
        return R.layout.dialog_bottom_up_list
    }
    override fun bindViews(v: View) {
        initView(v)
    }

    /**
     * Use this rather than the inherited show so that mode is set; it is read later in
     * onActivityCreated, once the views exist.
     */
    fun show(context: BaseActivity, mode: Int) {
        this.mode = mode
        val fragmentManager = context.supportFragmentManager
        val fragment = this
        fragment.show(
            fragmentManager,
            "AdDialogFragment"
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyMode()
    }

    /**
     * The fields are nullable, so a missing id only makes the later ?. calls do nothing.
     */
    private fun initView(root: View) {
        rootLayout = root.findViewById(R.id.fl_root)
        weixinLayout = root.findViewById(R.id.fl_wei_xin)
        callPhoneLayout = root.findViewById(R.id.fl_call_phone)
        closeLayout = root.findViewById(R.id.fl_close)
        // The root fills the window (see onStart), so a tap outside the child panels lands on the
        // root and dismisses the dialog.
        rootLayout?.setOnClickListener(this)
        weixinLayout?.setOnClickListener(this)
        callPhoneLayout?.setOnClickListener(this)
        closeLayout?.setOnClickListener(this)
    }

    /**
     * One handler serves all four views and dispatches on the clicked view's id.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.fl_root,
            R.id.fl_close->dismiss();
            R.id.fl_wei_xin->{
               copyWeixinToClipboard()

                dismiss();
            }

            R.id.fl_call_phone->{
                StartActivityUtils.callPhone(activity!!,"4000000000")
                dismiss();
            }
        }
    }

    /**
     * If the activity is null or the service is not a ClipboardManager, nothing is copied and no
     * toast is shown.
     */
    private fun copyWeixinToClipboard() {
        val service = activity?.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE)
        if (service is ClipboardManager) {
            val cmb =
                service
            val clipData = ClipData
                .newPlainText("copy", activity!!.getString(R.string.xnw_kefu))
            cmb.setPrimaryClip(clipData)
            AppUtils.showShortToastRes(activity!!, R.string.copy_to_weixin)
        }
    }
    /**
     * Needs initView to have run first; otherwise both visibility assignments are skipped.
     */
    private fun applyMode(){
        when(mode){
            1-> setPanelVisibility(true,false)
            2-> setPanelVisibility(false,true)
        }
    }

    private fun setPanelVisibility(showWeixin: Boolean, showPhone: Boolean) {
        weixinLayout?.visibility = if(showWeixin) View.VISIBLE else View.GONE
        callPhoneLayout?.visibility = if(showPhone) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `as` cast throws if the host is not a BaseActivity; the click handlers depend on
        // this field being set here.
        activity = getActivity() as BaseActivity
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // dimAmount only applies while FLAG_DIM_BEHIND is set, which the last line makes
                // sure of.
                params.dimAmount = 0.4f
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.MATCH_PARENT
                params.gravity = Gravity.BOTTOM
                window.attributes = params
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    /**
     * Takes no arguments; the mode is supplied later through show().
     */
    companion object {
        @JvmStatic
        fun newInstance(
        ): BottomUpListDialogFragment {
            return BottomUpListDialogFragment()
        }

    }

}
