/*
 * Coordinates landscape chat input across an emotion dialog, an edit panel and an output listener
 * that receives sent text. Package-level static accessors let the companion listener classes reach
 * the private activity and listener. The emotion dialog is created lazily on first show, and
 * showing it hides the edit panel first. dismiss closes both. handleNotify refreshes the emotion
 * keyboard when a sticker is added or removed while that dialog is visible.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import android.app.Dialog;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;

public final class LandscapeEditDialogControlNew {

    private final BaseActivity activity;
    private final EmoticonClickListener emoticonClickListener;
    private boolean enabled = true;

    @Nullable
    private EmotionDialog emotionDialog;

    @Nullable
    private EditChatTextLandscapeDialog editChatDialog;
    @Nullable
    private IOutPutInteract outputInteract;

    public LandscapeEditDialogControlNew(BaseActivity activity,
                                         EmoticonClickListener emoticonClickListener) {
        this.activity = activity;
        this.emoticonClickListener = emoticonClickListener;
    }

    /**
     * Static accessor that lets the nested listener classes read the private activity without a
     * reference to the field.
     */
    static BaseActivity getActivity(LandscapeEditDialogControlNew control) {
        return control.activity;
    }

    static IOutPutInteract getOutputInteract(LandscapeEditDialogControlNew control) {
        return control.outputInteract;
    }

    /**
     * The edit panel is hidden rather than dismissed, and the emotion dialog is dismissed; a null
     * dialog is skipped.
     */
    public void dismiss() {
        if (null != editChatDialog) {
            editChatDialog.hidePanel();
        }

        if (null != emotionDialog) {
            emotionDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // The result is true if the edit panel is visible or the emotion dialog's underlying
        // Dialog exists and is showing; a dialog not yet created counts as hidden.
        boolean editShowing = editChatDialog != null && editChatDialog.isPanelVisible();
        if (emotionDialog != null) {
            Dialog dialog = emotionDialog.getDialog();
            boolean emotionShowing = dialog != null && dialog.isShowing();
            return emotionShowing || editShowing;
        }
        return editShowing;
    }

    public boolean isEmotionDialogShowing() {
        if (emotionDialog != null) {
            Dialog dialog = emotionDialog.getDialog();
            return dialog != null && dialog.isShowing();
        }
        return false;
    }

    public void onKeyboardChanged(int height, int topMarginNeedAddHeight, int bottomHeight) {
    }

    /**
     * This acts only while the emotion dialog is showing and has a keyboard. The notify extra
     * selects add (true) or remove (false), and any other value is ignored. item_data must
     * deserialize to ItemData or the cast throws.
     */
    public void handleNotify(Intent data) {
        if (isEmotionDialogShowing()) {
            LiveXhsEmoticonsKeyBoard keyBoard = emotionDialog.getKeyBoard();
            if (keyBoard != null) {
                String notify = data.getStringExtra("notify");
                if ("notify_remove".equals(notify)) {
                    ItemData itemData = (ItemData) data
                            .getSerializableExtra("item_data");
                    keyBoard.refreshEmotionKeyBoard(false, emoticonClickListener,
                            itemData);
                } else if ("notify_add".equals(notify)) {
                    ItemData itemData = (ItemData) data
                            .getSerializableExtra("item_data");
                    keyBoard.refreshEmotionKeyBoard(true, emoticonClickListener,
                            itemData);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOutputInteract(IOutPutInteract outputInteract) {
        this.outputInteract = outputInteract;
    }

    /**
     * The edit panel is hidden first so the two never show together. An existing dialog is shown
     * when its Dialog is absent or not showing, and is otherwise left as is. The first call
     * creates the dialog with the activity as its data source and the shared emoticon listener.
     */
    public void showEmotionDialog() {
        if (null != editChatDialog) {
            editChatDialog.hidePanel();
        }
        if (null != emotionDialog) {
            if (null != emotionDialog.getDialog()) {
                if (!emotionDialog.getDialog().isShowing()) {
                    emotionDialog.show(activity.getSupportFragmentManager());
                }
            } else {
                emotionDialog.show(activity.getSupportFragmentManager());
            }
        } else {
            emotionDialog = new EmotionDialog(new EmotionDialog.DataSource() {
                @Override
                public BaseActivity getActivity() {
                    return activity;
                }
            });
            emotionDialog.setEmoticonClickListener(emoticonClickListener);
            emotionDialog.show(activity.getSupportFragmentManager());
        }
    }

    public interface IInPutInteract {
    }

    /**
     * Receives the text to send and whether it should also be synced to the qun.
     */
    public interface IOutPutInteract {
        void onTextSent(String msg, boolean isSyncToQun);
    }
}
