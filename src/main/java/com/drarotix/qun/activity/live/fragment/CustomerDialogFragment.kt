/*
 * Shows a full-screen dialog with a transparent background and a customer-contact prompt for an
 * OrgClass passed as the Parcelable argument "org". It displays the org's detail text and contact
 * number, and has a cancel button and a call button. A call first checks the CALL_PHONE
 * permission: status 0 starts the runtime permission request, whose grant callback calls
 * callCustomer again, and status 1 dials askMobile and closes the dialog.
 */
package com.drarotix.qun.activity.live.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.fragment.model.OrgClass
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.StartActivityUtils

class CustomerDialogFragment : BaseDialogFragment() {
    private var orgClass: OrgClass? = null

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires; if permission is denied, nothing happens.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            callCustomer()
        }
    }

    companion object {

        /**
         * The argument key "org" must match the one read in onCreate.
         */
        fun newInstance(orgClass: OrgClass): CustomerDialogFragment {
            val fragment = CustomerDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable("org", orgClass)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater,
        vg: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment creates its dialog before onCreateView, so the title feature can still be
        // removed before any content is set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touches outside the dialog do not close it; it closes through the cancel button or after
        // a call starts.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_fragment_customer, vg, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null when the fragment was created without arguments.
        orgClass = if (arguments != null) arguments!!.getParcelable("org") else null
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        v.findViewById<View>(R.id.iv_cancel).setOnClickListener { v1: View -> dismiss() }
        v.findViewById<View>(R.id.btn_call).setOnClickListener { v1: View ->
            callCustomer()
        }

        // A local copy allows a smart cast; without an org, both text views keep their layout
        // defaults.
        val org = orgClass
        if (org != null) {
            (v.findViewById<View>(R.id.tv_text) as TextView).text = org.detail
            (v.findViewById<View>(R.id.tv_phone) as TextView).text = v.context.getString(R.string.str_contact_num) + org.askMobile
        }
    }

    private fun callCustomer() {
        // Returns quietly if the fragment is no longer attached.
        val mAct = activity?:return
        // 检查是否同意拨打电话的权限
        val status = RequestPermission.checkCallPhonePermission(mAct, false)
        // Any status other than 0 or 1 neither requests permission nor dials.
        if (status == 0) {
            permissionLauncher.launch(Manifest.permission.CALL_PHONE)
            return
        } else if (status == 1) {
            StartActivityUtils.callPhone(mAct, orgClass!!.askMobile)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        // Sizing is done in onStart, when the dialog window exists, so the window fills the screen
        // and the layout draws its own background.
        val dialogWindow = dialog?.window ?: return
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
        dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
