/*
 * Declares a single no-argument callback, onOpenFile, that implementing classes must provide.
 */
package com.drarotix.qun.activity.attachment

interface OnOpenFileListener {
    fun onOpenFile()
}
