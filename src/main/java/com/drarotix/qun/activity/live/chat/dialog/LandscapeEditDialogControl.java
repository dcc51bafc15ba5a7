/*
 * Holds the landscape input's activity, output callback, edit dialog and emotion dialog.
 * Package-level static getters let the listener and data-source adapters read the private activity
 * and callback. dismissDialogs closes whichever dialogs are set, the edit dialog first.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.activity.base.BaseActivity;

public final class LandscapeEditDialogControl {

    private BaseActivity activity;
    private IOutPutInteract outputInteract;
    private EditTextDialog editDialog;
    private EmotionDialog emotionDialog;

    static BaseActivity getActivity(LandscapeEditDialogControl control) {
        return control.activity;
    }

    static IOutPutInteract getOutputInteract(LandscapeEditDialogControl control) {
        return control.outputInteract;
    }

    public void dismissDialogs() {
        // Each field is copied into a local and skipped when null, so it is fine to call
        // dismissDialogs with one or both dialogs missing.
        DialogFragment editDialog = this.editDialog;
        if (editDialog != null) {
            editDialog.dismiss();
        }
        DialogFragment emotionDialog = this.emotionDialog;
        if (emotionDialog != null) {
            emotionDialog.dismiss();
        }
    }

    /**
     * Declares no methods.
     */
    public interface IInPutInteract {}

    public interface IOutPutInteract {
        void onTextSent(String text, boolean isNeedLoadData);
    }
}
