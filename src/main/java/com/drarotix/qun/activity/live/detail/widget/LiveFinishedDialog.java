/*
 * A dialog telling the user a live stream has ended, optionally with a countdown message; its back
 * button dismisses it. initView runs from the two-argument constructor, so the views exist before
 * showCountdown or showFinishedState is called.
 */
package com.drarotix.qun.activity.live.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;

public final class LiveFinishedDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private Context context;

    public LiveFinishedDialog(@NonNull Context context) {
        // Uses the dim_80percent_dialog_style theme by default.
        this(context, R.style.dim_80percent_dialog_style);
        this.context = context;
    }

    public LiveFinishedDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }


    private void initView() {
        setContentView(R.layout.layout_live_finished);
        Button btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        titleText = findViewById(R.id.tv1);
        messageText = findViewById(R.id.tv2);
    }

    /**
     * A count of 0 switches to the finished state. Any other value, including a negative one, is
     * formatted into dhf_ts_str and the message is made visible again.
     */
    public void showCountdown(int count) {
        if (count == 0) {
            showFinishedState();
            return;
        }
        titleText.setText(R.string.zbyjsdhf_str);
        String message = String.format(context.getString(R.string.dhf_ts_str), count);
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }

    public void showFinishedState() {
        titleText.setText(R.string.zbyjs_str);
        // INVISIBLE rather than GONE keeps the message's space in the layout, so the dialog does
        // not resize.
        messageText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The isShowing check turns a repeated click after dismissal into a no-op.
                if (isShowing()) dismiss();
                break;
            default:
                break;
        }
    }
}
