/*
 * Holds mutable settings for formatting a piece of text: the text and its Context, three yes/no
 * switches and an optional Bundle of extras.
 */
package com.drarotix.qun.utils

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class FormatOptions {
    @JvmField
    var text: CharSequence? = null
    @JvmField
    var context: Context? = null
    @JvmField
    var isSpanned: Boolean = false
    @JvmField
    var isEllipsized: Boolean = false
    @JvmField
    var isLinkable: Boolean = false

    @JvmField
    var extras: Bundle? = null
}
