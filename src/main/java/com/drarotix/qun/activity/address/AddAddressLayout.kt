package com.drarotix.qun.activity.address

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R

/**
 * The shipping address block of an order: receiver and mobile on one line, the full address
 * below; with no address it asks for one (the owner sets the click that adds it).
 */
class AddAddressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val receiverText = TextView(context)
    private val addressText = TextView(context)

    init {
        orientation = VERTICAL
        addView(receiverText)
        addView(addressText)
        setData(null)
    }

    fun setData(address: AddressBean?) {
        if (address == null) {
            receiverText.setText(R.string.add_ship_address)
            addressText.text = ""
            return
        }
        receiverText.text = "${address.receiverName}  ${address.receiverMobile}"
        // the region's names, then the street after a space
        addressText.text = listOf(address.provinceName + address.cityName + address.countyName, address.addressDetail)
            .filter { it.isNotEmpty() }.joinToString(" ")
    }

    /** The arrow drawn at the right end of the receiver line; 0 shows none. */
    fun setRightArrow(resId: Int) {
        receiverText.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
    }
}
