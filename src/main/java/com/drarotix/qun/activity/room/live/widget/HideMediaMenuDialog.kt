/*
 * A bottom-up menu with two hide choices and a cancel, and each choice dismisses the dialog. Both
 * hide choices tell the hosting activity, when it implements SwitcherContract.ICallBack, to switch
 * the more toggle off, and hide-all also switches sound off.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.view.common.Bottom2UpDialog

class HideMediaMenuDialog(context: Context) : Bottom2UpDialog(context) {

    override fun initView() {
        super.initView()
        // Inflated with a null root, so the layout params come from setContentView.
        val v = layoutInflater.inflate(R.layout.bottom_menu_video, null)
        setContentView(v)
        v.findViewById<View>(R.id.tv_hide_video).setOnClickListener {
            applyHideMedia(v.context, false)
            dismiss()
        }
        v.findViewById<View>(R.id.tv_hide_all).setOnClickListener {
            applyHideMedia(v.context, true)
            dismiss()
        }
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    private fun applyHideMedia(context: Context, hideSound: Boolean) {
        // If the unwrapped activity lacks the callback, nothing changes, but the dialog still
        // dismisses.
        val act = BaseActivityUtils.unwrapActivity(context)
        if (act is SwitcherContract.ICallBack) {
            act.onMoreToggle(false)
            if (hideSound) {
                act.onSoundToggle(false)
            }
        }
    }
}
