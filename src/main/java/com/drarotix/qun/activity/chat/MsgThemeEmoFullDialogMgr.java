/*
 * Shows an enlarged animated GIF, loaded from a file path, in a dialog that closes when the user
 * taps the image or the container around it. The view and dialog are built once in the
 * constructor. setGifPath only stores the path, and each show call loads that file fresh, so the
 * path must be set before show.
 */
package com.drarotix.qun.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotix.qun.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public final class MsgThemeEmoFullDialogMgr implements View.OnClickListener {

    private Dialog dialog;
    private final Context context;
    private String gifPath;
    private GifImageView gifView;
    private LinearLayout container;

    public MsgThemeEmoFullDialogMgr(Context context) {
        this.context = context;
        initView();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }

    public final void initView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.msg_dialog_show_theme_emo, null);
        container = view.findViewById(R.id.ll_theme_emo_dialog);
        gifView = view.findViewById(R.id.gv_enlarge_theme_emo);
        gifView.setOnClickListener(this);
        container.setOnClickListener(this);
        this.dialog = new Dialog(this.context, R.style.msg_show_dialog);
        this.dialog.setContentView(view);
    }

    public final void setGifPath(String gifPath) {
        // No file access happens here; an invalid path surfaces only when show runs.
        this.gifPath = gifPath;
    }

    public final void show() {
        try {
            // GifDrawable opens the file at once, so a missing or unreadable path throws here; the
            // error is logged, the previous image is cleared and the dialog still opens empty.
            GifDrawable gifFromFile = new GifDrawable(gifPath);
            this.gifView.setImageDrawable(gifFromFile);
        } catch (Exception e) {
            e.printStackTrace();
            this.gifView.setImageDrawable(null);
        }
        this.dialog.show();
    }

    /**
     * Registered on both the GIF view and its container, so a tap anywhere in the layout closes
     * the dialog.
     */
    @Override
    public void onClick(View view) {
        this.dismiss();
    }
}
