/*
 * Forwards the dialog's next-click text and sync flag to the outer control's output listener, and
 * does nothing when no listener is registered.
 */
package com.drarotix.qun.activity.live.chat.dialog;

class LandscapeEditDialogControlNew$2 implements EditTextDialog.OnClickNextListener {
    LandscapeEditDialogControlNew outer;
    @Override
    public void onClickNext(String msg, boolean isSyncToQun) {
        if (null != LandscapeEditDialogControlNew.getOutputInteract(outer)) {
            LandscapeEditDialogControlNew.getOutputInteract(outer).onTextSent(msg, isSyncToQun);
        }
    }
}
