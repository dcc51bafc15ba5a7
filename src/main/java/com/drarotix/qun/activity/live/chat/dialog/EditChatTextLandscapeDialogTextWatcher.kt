/*
 * Watches the landscape dialog's text field for pasted image references. After each change, if a
 * copy-photo listener is set and the whole text is an image file path, an emoticon path or a
 * cached image key, it passes the text to that listener and clears the field.
 */
package com.drarotix.qun.activity.live.chat.dialog

import android.text.Editable
import android.text.TextWatcher
import com.drarotix.qun.cache.CacheImages
import com.drarotix.qun.utils.ImageUtils

class EditChatTextLandscapeDialogTextWatcher : TextWatcher {

    private var beforeLength = 0
    private var afterLength = 0

    /**
     * Must be assigned before text changes arrive, since it is lateinit and read whenever the text
     * is non-empty.
     */
    lateinit var dialog: EditChatTextLandscapeDialog

    override fun afterTextChanged(s: Editable) {
        val paste = s.toString()
        if (paste.isNotEmpty() && EditChatTextLandscapeDialog.getCopyPhotoListener(dialog) != null) {
            if (ImageUtils.isImageFile(paste) || ImageUtils.isEmoticonPath(paste) ||
                CacheImages.isCached(paste)
            ) {
                EditChatTextLandscapeDialog.getCopyPhotoListener(dialog)?.onCopyPhoto(paste)
                // Clearing the field triggers the watcher again with empty text, and the
                // isNotEmpty check stops that pass.
                s.clear()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        beforeLength = s.toString().length
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        afterLength = s.toString().length
    }
}
