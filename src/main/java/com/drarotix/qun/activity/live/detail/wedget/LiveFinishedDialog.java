/*
 * A dialog shown when a live session ends: setFinishedInfo chooses between two title texts based
 * on a count, and the back button dismisses the dialog. Views are bound in the constructor, so
 * setFinishedInfo can be called right after the dialog is created.
 */
package com.drarotix.qun.activity.live.detail.wedget;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;

public class LiveFinishedDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button btnBack;

    private TextView titleView, detailView;

    public LiveFinishedDialog(@NonNull Context context) {
        // Defaults to the dim_80percent_dialog_style theme.
        this(context, R.style.dim_80percent_dialog_style);
        this.context = context;
    }

    public LiveFinishedDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_live_finished);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv1);
        detailView = (TextView) findViewById(R.id.tv2);
    }

    public void setFinishedInfo(int count) {
        // A count of 0 shows the first title and hides the detail line with INVISIBLE, which keeps
        // its space. Any other count, for example 3, is formatted into the dhf_ts_str text and
        // shown.
        if (count == 0) {
            titleView.setText(R.string.zbyjs_str);
            detailView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setText(R.string.zbyjsdhf_str);
            detailView.setText(String.format(context.getString(R.string.dhf_ts_str), count));
            detailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Dismisses only while showing; clicks on any other view are ignored.
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
