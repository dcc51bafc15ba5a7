/*
 * Shows a title-less dialog with one line of text from a string resource and a view the user taps
 * to close it; however the dialog is dismissed, the hosting activity is finished and the
 * application's onTerminate is called.
 */
package com.drarotix.qun.version

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment

import com.drarotix.qun.R
import com.drarotix.qun.Xnw

class UpgradeDialogFragment : DialogFragment() {
    private var textResId: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (dialog != null) {
            // A window feature has to be requested before content is added, which is why this runs
            // before the layout is inflated.
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val v = inflater.inflate(R.layout.upgrade_dialog, container)
        val iv = v.findViewById<View>(R.id.tv_text) as TextView
        iv.setText(textResId)
        val view = v.findViewById<View>(R.id.tv_know)
        view.setOnClickListener {
            this@UpgradeDialogFragment.dismiss()
        }
        return v
    }

    /**
     * Every dismissal ends here, whether from tapping tv_know or from another path, so closing the
     * dialog always finishes the activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val activity = activity
        activity?.let { it.finish() }
        Xnw.getInstance().onTerminate()
    }

    companion object {
        fun newInstance(textResId: Int): UpgradeDialogFragment {
            val fragment = UpgradeDialogFragment()
            fragment.textResId = textResId
            return fragment
        }
    }
}
