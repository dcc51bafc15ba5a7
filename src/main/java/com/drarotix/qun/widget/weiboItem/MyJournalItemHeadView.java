/*
 * Fills a horizontal header for one of the user's own journal items with the target qun's
 * full_name and the creation time, and makes the name open that qun. The constructors chain into
 * the last one, which sets 15dp padding and inflates the layout so setData can find its two text
 * views. setData catches and prints any exception, so a failure leaves the views partly updated.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONObject;

public final class MyJournalItemHeadView extends LinearLayout {
    private TextView nameView;
    private TextView dateView;
    private final Context context;

    public MyJournalItemHeadView(Context context) {
        this(context,null);
    }

    public MyJournalItemHeadView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyJournalItemHeadView(Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 15));
        initViews();
    }

    private void initViews() {
        final View view = LayoutInflater.from(Xnw.getInstance().getApplicationContext()).inflate(R.layout.my_weibo_item_head_view, this);
        nameView = view.findViewById(R.id.tv_name);
        dateView = view.findViewById(R.id.tv_date);
    }

    public void setData(final JSONObject json) {
        try {
            final JSONObject qun = json.optJSONObject("qun");
            // A missing qun clears the name, so text from an earlier bind is not left showing.
            if (qun != null) {
                nameView.setText(SJ.getString(qun,"full_name"));
            } else {
                nameView.setText("");
            }
            // The listener is set even when qun is null, and that null is passed on to
            // openQunByJson.
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // qun is captured from this setData call, so each new bind replaces the
                    // listener with one for the new record.
                    StartActivityUtils.openQunByJson(context, qun);
                }
            });
            // The date is refreshed on every bind unless an earlier step threw.
            final String datetime = TimeUtil.formatTime(SJ.getLong(json, "ctime"));
            dateView.setText(datetime);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
