/*
 * Shows MyIconManager's default icon in a dialog with no title bar, with the icon's pixel size
 * below it. Tapping the size text dismisses the dialog.
 */
package com.drarotix.qun.activity.set.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.room.interact.event.MyIconManager

class InteractIconFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature has to be requested before the dialog sets its content, so this
        // step comes before inflation. When the fragment is shown without a dialog, dialog is null
        // and this step is skipped.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_interact_icon, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv).setImageBitmap(MyIconManager.getDefaultIcon())
        val icon = MyIconManager.getDefaultIcon()
        // For example, a 96 by 64 bitmap reads "96 x 64".
        view.findViewById<TextView>(R.id.tv_desc).text = icon.width.toString() + " x " + icon.height
        view.findViewById<TextView>(R.id.tv_desc).setOnClickListener { dismiss() }
    }

    companion object {

        fun newInstance(context: Context): InteractIconFragment {
            return InteractIconFragment()
        }
    }
}
