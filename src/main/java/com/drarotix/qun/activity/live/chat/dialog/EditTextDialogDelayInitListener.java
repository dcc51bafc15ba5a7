/*
 * One-shot onResume hook that runs the dialog's adjustLayout and then unregisters itself, so later
 * resumes skip it; dialog must be assigned first.
 */
package com.drarotix.qun.activity.live.chat.dialog;

class EditTextDialogDelayInitListener implements EditTextDialog.OnDelayInitListener {
    EditTextDialog dialog;

    @Override
    public void init() {
        EditTextDialog.invokeAdjustLayout(dialog);
        EditTextDialog.assignDelayInitListener(dialog, null);
    }
}
