/*
 * Shows a text-entry dialog from a caller-supplied layout and hands the trimmed text to a caller's
 * listener. createDialog must run before showDialog. It inflates the layout, which must contain
 * edit_text, positive_btn and negative_btn. It adds a filter that rejects symbol characters and
 * sizes the window to 80% of the shorter screen side.
 */
package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyAlertDialog2 {

    private Context context;
    private Dialog dialog;
    /**
     * Receives the positive button view with the trimmed text as its tag; while it is unset, the
     * confirm button does nothing.
     */
    private View.OnClickListener confirmListener;

    public MyAlertDialog2(Context context) {
        this.context = context;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void createDialog(int resId) {
        dialog = new Dialog(context, R.style.MyAlertDialog);
        View view = LayoutInflater.from(context).inflate(resId, null);
        final EditText editText = view.findViewById(R.id.edit_text);
        // Any inserted chunk containing one of the listed ASCII or full-width punctuation
        // characters is rejected whole by returning ""; returning null keeps it. E.g. pasting
        // "ab!c" inserts nothing, while "abc" goes through.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）+|{}【】‘；：”“’。，、？]"); //入要过滤的内容
                Matcher matcher = pattern.matcher(source.toString());//进行对比
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        }});
        final Button positiveButton = view.findViewById(R.id.positive_btn);
        Button negativeButton = view.findViewById(R.id.negative_btn);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    String editContent = editText.getText().toString().trim();
                    // Text that is empty after trimming shows an error and keeps the dialog open.
                    if (TextUtils.isEmpty(editContent)) {
                        editText.setError(context.getString(R.string.bnwk_str));
                    } else {
                        // The text travels in the view's tag, so the listener reads it with
                        // v.getTag().
                        v.setTag(editContent);
                        confirmListener.onClick(v);
                        dialog.dismiss();
                    }
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width is 0.8 of the shorter side, e.g. a 1080×1920 screen gives 864 px; height wraps the
        // content.
        int px = Math.min(metrics.widthPixels, metrics.heightPixels);
        lp.width = Double.valueOf(0.8 * px).intValue();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public void showDialog() {
        // Does nothing until createDialog has built the dialog.
        if (dialog != null) {
            dialog.show();
        }
    }
}
