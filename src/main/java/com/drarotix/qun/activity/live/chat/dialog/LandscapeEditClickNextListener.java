/*
 * Relays text submitted in EditTextDialog, with its isNeedLoadData flag, to the control's
 * IOutPutInteract and does nothing when none is set; control must be assigned.
 */
package com.drarotix.qun.activity.live.chat.dialog;

class LandscapeEditClickNextListener implements EditTextDialog.OnClickNextListener {
    LandscapeEditDialogControl control;

    @Override
    public void onClickNext(String text, boolean isNeedLoadData) {
        if (LandscapeEditDialogControl.getOutputInteract(control) != null) {
            LandscapeEditDialogControl.getOutputInteract(control).onTextSent(text, isNeedLoadData);
        }
    }
}
