package com.drarotix.qun.activity.live;

import android.app.Activity;
import android.view.View;

import com.drarotix.qun.activity.live.chat.control.longmenu.IconMenuController;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * The dialog of a long-pressed sender icon in the live chat; its "@name" item hands the sender's
 * name to the listener, which writes it into the input.
 */
public final class IconDialogManager {

    public interface AtTxtListener {
        void onAt(String name);
    }

    private final Activity activity;
    private final IconMenuController menuController;
    private AtTxtListener atTxtListener;

    public IconDialogManager(Activity activity, View anchor, LiveChatPageEntity pageEntity, ChatBaseData data,
                             EnterClassModel model) {
        this.activity = activity;
        this.menuController = new IconMenuController(data);
    }

    public void setAtTxtListener(AtTxtListener listener) {
        this.atTxtListener = listener;
    }

    public IconMenuController getMenuController() {
        return menuController;
    }

    public void show() {
        if (activity == null) {
            return;
        }
        new MyAlertDialog.Builder(activity)
                .setItems(menuController.getItems(), (dialog, which) -> {
                    dialog.dismiss();
                    if (which == 0 && atTxtListener != null) {
                        atTxtListener.onAt(menuController.getAtName());
                    }
                })
                .create()
                .show();
    }
}
