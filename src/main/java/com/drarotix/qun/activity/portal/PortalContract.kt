/*
 * Groups the portal's presenter, view and wallpaper interfaces; only View declares a method,
 * showList.
 */
package com.drarotix.qun.activity.portal

import com.drarotix.qun.activity.portal.function.FunctionBean

class PortalContract {
    interface Presenter
    interface View {
        fun showList(list: MutableList<FunctionBean>)
    }

    interface Wallpaper
}
