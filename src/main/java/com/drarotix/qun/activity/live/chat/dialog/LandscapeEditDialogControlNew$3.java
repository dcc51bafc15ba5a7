/*
 * Handles a copied photo in a fixed order: it passes the path to the optional keyboard listener,
 * then sends the stored text unsynced to the output listener, and finally dismisses the outer
 * control.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;

class LandscapeEditDialogControlNew$3 implements EditTextDialog.OnCopyPhotoListener {
    LandscapeEditDialogControlNew outer;
    String text;
    LiveXhsEmoticonsKeyBoard.OnCopyPhotoListener copyPhotoListener;
    @Override
    public void onCopyPhoto(String path) {
        if (null != copyPhotoListener) {
            copyPhotoListener.onCopyPhoto(path);
        }
        if (null != LandscapeEditDialogControlNew.getOutputInteract(outer)) {
            LandscapeEditDialogControlNew.getOutputInteract(outer).onTextSent(text, false);
        }
        outer.dismiss();
    }
}
