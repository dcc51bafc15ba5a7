/*
 * Supplies the fragment for a pager position, or null when there is none.
 */
package com.drarotix.qun.activity.live.chat.utils

import com.drarotix.qun.activity.base.BaseFragment

interface IViewPagerFragment {
    fun getFragment(position: Int): BaseFragment?
}
