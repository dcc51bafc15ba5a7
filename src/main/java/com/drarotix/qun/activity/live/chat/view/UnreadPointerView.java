package com.drarotix.qun.activity.live.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

public final class UnreadPointerView extends LinearLayout{
    private final Context context;
    private TextView numsText;
    private OnClickListener onViewClickListener;

    public UnreadPointerView(Context context) {
        this(context, null);
    }

    public UnreadPointerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnreadPointerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_float, this);
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v);
                }
                setVisibility(GONE);
            }
        });
        numsText = convertView.findViewById(R.id.tvNums);
    }

    public void setNums(String nums) {
        numsText.setText(String.format(getResources().getString(R.string.str_at_nums), nums));
    }

    public void setNums(int count) {
        setNums(String.valueOf(count));
    }

    public void setOnViewClickListener(OnClickListener l) {
        onViewClickListener = l;
    }
}
