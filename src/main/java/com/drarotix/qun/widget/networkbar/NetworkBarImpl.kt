/*
 * Drives a NetworkPromptBar, keeping its shown state in the bar's view tag.
 */
package com.drarotix.qun.widget.networkbar

class NetworkBarImpl(private val  networkBar:NetworkPromptBar): INetWorkBar {

    override fun isBarShown(): Boolean {
        // True only when the tag is the Boolean true; a missing tag or one of another type counts
        // as hidden.
        return if (networkBar.tag is Boolean && networkBar.tag as Boolean) {
            true
        } else
            false
    }

    override fun showBar(show: Boolean, landscape: Boolean) {
        if (show) {
            // Layout is applied only when showing, so hiding keeps the last mode.
            networkBar.applyLayoutMode(landscape)
        }
        networkBar.tag = show
        networkBar.setBarVisible(show)
    }

    /** Same as showBar. */
    fun update(show: Boolean, landscape: Boolean) = showBar(show, landscape)
}
