/*
 * Carries a single screen flag, isLandscape, exposed to Java as a plain field.
 */
package com.drarotix.qun.activity.live.model

import kotlin.jvm.JvmField

class EnterClassScreenParam {

    /** 是否是全屏模式  */
    @JvmField
    var isLandscape: Boolean = false

}
