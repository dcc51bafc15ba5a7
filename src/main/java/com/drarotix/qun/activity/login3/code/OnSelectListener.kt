/*
 * Callback that receives the dialing code picked in the code dialog.
 */
package com.drarotix.qun.activity.login3.code

interface OnSelectListener {
    fun onSelect(code: String)
}
