/*
 * Hosts implement this; BaseFragment calls it, posted, after creating its view.
 */
package com.drarotix.qun.activity.base

interface IFragmentLife {
    fun onFragmentAttached(fragment: BaseFragment)
}
