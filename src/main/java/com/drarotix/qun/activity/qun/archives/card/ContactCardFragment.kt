/*
 * Lists the person's own mobile and each guardian's mobile as tappable rows that open a
 * MobileNumberMenu. Each row keeps its phone number in its view tag, and the one shared click
 * handler reads the number back from the tapped view. Nothing is bound when contactInfo is null,
 * so the layout stays as inflated.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.model.ContactInfo
import com.drarotix.qun.view.MobileNumberMenu

class ContactCardFragment : BaseFragment() {

    private var contactInfo: ContactInfo? = null

    companion object {
        fun newInstance(contactInfo: ContactInfo): ContactCardFragment {
            val fragment = ContactCardFragment()
            fragment.contactInfo = contactInfo
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_person_archives_contact, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (contactInfo != null) {
            // With no card info or an empty own mobile, both the own row and the divider are
            // removed from the layout.
            if (contactInfo!!.cardInfo == null || contactInfo!!.cardInfo!!.mobile.isNullOrEmpty()) {
                view.findViewById<View>(R.id.ll_my_contact).visibility = View.GONE
                view.findViewById<View>(R.id.v_line).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.ll_my_contact).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_my_phone).text = contactInfo!!.cardInfo!!.mobile
                view.findViewById<View>(R.id.ll_my_contact).tag = contactInfo!!.cardInfo!!.mobile
                view.findViewById<View>(R.id.ll_my_contact).setOnClickListener(clickListener)
            }

            // The divider is set to INVISIBLE here, which replaces a GONE set above, so the
            // divider keeps its space.
            if (contactInfo!!.guardianList.isNullOrEmpty()) {
                view.findViewById<View>(R.id.v_line).visibility = View.INVISIBLE
            } else {
                // Records whether any guardian got a row; guardians without a mobile are skipped
                // and get no row.
                var phone: Boolean = false
                for (guardianInfo in contactInfo!!.guardianList!!) {
                    if (!guardianInfo.mobile.isNullOrEmpty()) {
                        phone = true
                        val guardianLayout = LayoutInflater.from(activity).inflate(R.layout.layout_person_archives_contact_item, null)
                        guardianLayout.findViewById<TextView>(R.id.tv_relation).text = guardianInfo.relation + ":"
                        guardianLayout.findViewById<TextView>(R.id.tv_mobile).text = guardianInfo.mobile
                        // The tag holds the number that onContactClick reads back.
                        guardianLayout.tag = guardianInfo.mobile
                        guardianLayout.setOnClickListener(clickListener)
                        view.findViewById<LinearLayout>(R.id.layout).addView(guardianLayout)
                    }
                }
                if (!phone) {
                    view.findViewById<View>(R.id.v_line).visibility = View.INVISIBLE
                }
            }
        }
    }

    private val clickListener = View.OnClickListener { v -> onContactClick(v) }

    private fun onContactClick(v: View?) {
        // The cast works because every view given this listener had a String mobile put in its tag
        // just before.
        val tag = v!!.tag as String
        MobileNumberMenu(activity, tag).show()
    }
}
