/*
 * Callback interface that receives one selected string through onSelect.
 */
package com.drarotix.qun.activity.login.code

interface OnSelectListener {
    fun onSelect(text: String)
}
