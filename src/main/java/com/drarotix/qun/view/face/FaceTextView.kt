/*
 * Text view that runs text through TextUtil.linkify and can make the resulting links tappable.
 */
package com.drarotix.qun.view.face

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.FontSizeTextView

class FaceTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FontSizeTextView(context, attrs, defStyleAttr) {

    private var linkEnabled = false

    fun setEnableLink(enabled: Boolean) {
        // setText reads this flag when it is called, so call setEnableLink first;
        // LinkMovementMethod is what routes taps to the links.
        linkEnabled = enabled
        linksClickable = linkEnabled
        movementMethod = if (linksClickable) LinkMovementMethod.getInstance() else null
    }

    fun setText(text: String) {
        super.setText(TextUtil.linkify(text, context, linkEnabled))
    }
}
