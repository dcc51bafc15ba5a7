/*
 * A bottom dialog whose content area, when tapped, runs a listener supplied by the caller and then
 * closes. The listener is set only through newInstance and is not put into the arguments. An
 * instance that the framework builds again has no listener, so the isInitialized check makes a tap
 * just close the dialog.
 */
package com.drarotix.qun.activity.room.point.widget

import android.os.Bundle
import android.view.View
import com.drarotix.qun.R

class JumpPointDialog : BaseBottomDialogFragment() {

    private lateinit var jumpOnClickListener: View.OnClickListener

    override fun getLayoutRes(): Int {
        return R.layout.course_jump_point_dialog
    }

    override fun getRootViewId(): Int {
        return R.id.root_view
    }

    override fun getTopSpaceId(): Int {
        return R.id.top_space
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // root_view is also the view that the base class animates.
        view.findViewById<View>(R.id.root_view).setOnClickListener { onRootClick(it) }
    }


    private fun onRootClick(view: View) {
        if (::jumpOnClickListener.isInitialized) {
            jumpOnClickListener.onClick(view)
        }
        dismiss()
    }

    companion object {
        fun newInstance(jumpOnClickListener: View.OnClickListener): JumpPointDialog {
            val dialog = JumpPointDialog()
            dialog.jumpOnClickListener = jumpOnClickListener
            return dialog
        }
    }
}
