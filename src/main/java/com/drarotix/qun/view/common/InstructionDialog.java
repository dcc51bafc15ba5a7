/*
 * Shows the instruction_dialog layout in a dialog whose single OK text dismisses it. The
 * one-argument constructor applies the shared alert style. Both constructors build the view
 * immediately, sizing the window to 80% of the shorter screen side with wrapped height.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ScreenUtils;

/**
 * Custom dialog
 */
public final class InstructionDialog extends Dialog {

    private final Context context;

    public InstructionDialog(@NonNull Context context) {
        this(context, R.style.MyAlertDialog);
    }


    public InstructionDialog(Context context, int themeResId) {
        super(context, themeResId);
        // context must be stored before initView, which reads it to compute the window width.
        this.context = context;
        initView();
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.instruction_dialog, null);
        setContentView(view);
        TextView tvOk = view.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = Double.valueOf(Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)) * 0.8)
                .intValue();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

}
