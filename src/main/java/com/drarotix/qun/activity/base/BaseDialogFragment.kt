package com.drarotix.qun.activity.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.utils.BaseActivityUtils

/**
 * Base dialog fragment: fits the font size once per creation, like BaseFragment, and hides the
 * soft keyboard of its view on request.
 */
open class BaseDialogFragment : DialogFragment() {

    private var needFitFontSize = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needFitFontSize = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needFitFontSize) {
            needFitFontSize = false
            BaseActivityUtils.applyFontScale(view, null)
        }
    }

    fun hideSoftKeyboard() {
        val focused = dialog?.currentFocus ?: view
        if (focused != null) {
            BaseActivityUtils.hideSoftInput(focused)
        }
    }
}
