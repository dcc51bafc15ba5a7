/*
 * Handles an image path recognised in the edit field. It passes the path to the keyboard's
 * copy-photo listener if one is set, then sends the preset text to the control's output with
 * isNeedLoadData false. Finally it closes both dialogs. The path itself is never sent as text, and
 * control must be assigned.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;

class LandscapeEditCopyPhotoListener implements EditTextDialog.OnCopyPhotoListener {
    LandscapeEditDialogControl control;
    LiveXhsEmoticonsKeyBoard.OnCopyPhotoListener copyPhotoListener;
    String text;

    @Override
    public void onCopyPhoto(String s) {
        if (copyPhotoListener != null) {
            copyPhotoListener.onCopyPhoto(s);
        }
        // 图片拷贝后直接发送消息，不论消息内容是否为空
        if (LandscapeEditDialogControl.getOutputInteract(control) != null) {
            LandscapeEditDialogControl.getOutputInteract(control).onTextSent(text, false);
        }
        // Runs even without an output callback, so the dialogs always close after a copied photo.
        control.dismissDialogs();
    }
}
