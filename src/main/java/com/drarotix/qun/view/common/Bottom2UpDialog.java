package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;

/**
 * A dialog that slides up from the bottom of the screen and spans its width. Subclasses set their
 * content in initView, which the constructor calls after this class has set the window up.
 */
public class Bottom2UpDialog extends Dialog {

    public Bottom2UpDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    /**
     * Sets the window up; subclasses call this first and then set their content view. It may run
     * again after a content view is set (a subclass that calls it from its own constructor).
     */
    protected void initView() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.main_menu_animstyle);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
