/*
 * Lets callers show, hide and ask about a network prompt bar.
 */
package com.drarotix.qun.widget.networkbar

interface INetWorkBar {
    fun isBarShown(): Boolean
    /**
     * @param landscape 是否是全屏
     */
    fun showBar(show: Boolean, landscape: Boolean)
}
