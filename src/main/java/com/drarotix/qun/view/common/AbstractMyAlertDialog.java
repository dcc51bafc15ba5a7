/*
 * Base for dialogs whose subclasses supply a layout id and a callback that wires up the inflated
 * view. build creates a new Dialog with the shared alert style, sizes its window to 80% of the
 * shorter screen side with wrapped height, then hands the view to onViewCreated. show and dismiss
 * do nothing until build has run.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScreenUtils;

/**
 * Custom dialog
 */
public abstract class AbstractMyAlertDialog {

    private final Context context;
    private Dialog dialog;

    public AbstractMyAlertDialog(Context context) {
        this.context = context;
    }

    private View createView(int layoutId) {
        dialog = new Dialog(context, R.style.MyAlertDialog);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Example: on a 1080x2340 screen the width is min(1080, 2340) * 0.8 = 864 pixels,
            // truncated by intValue.
            lp.width = Double.valueOf(Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) * 0.8)
                    .intValue();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return view;
    }

    public void build() {
        View view = createView(getLayoutId());
        onViewCreated(view);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 返回布局id
     */
    public abstract int getLayoutId();

    public abstract void onViewCreated(View view);

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
