/*
 * Full-screen dialog fragment that shows an overlay layout on a transparent window and closes when
 * its root view is tapped.
 */
package com.drarotix.qun.activity.live.plan

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment

class MaskDialogFragment : BaseDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature is requested before the view is returned, because window features
        // must be set before the dialog's content is added.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return inflater.inflate(R.layout.dialog_fragment_mark_plan, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Size is applied in onStart, once the dialog's window exists. MATCH_PARENT in both
        // directions and a transparent background let the layout cover the screen.
        dialog?.window?.let {

            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.root_view).setOnClickListener {
            dismiss()
        }

    }
}
