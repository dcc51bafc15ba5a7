/*
 * Top bar for classroom tests, built by inflating layout_live_test_top into this frame. All three
 * constructors run initViews, so the left text and close icon exist however the view is created.
 * Clicks on both are routed to onClick, but only the close icon's click is forwarded, to the
 * listener set through setCloseListener. Before a listener is set, tapping close does nothing.
 * Callers that need the left text, for its label or its own handling, get it from getLeftTxt.
 */
package com.drarotix.qun.activity.live.test.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * 课堂测试顶部View
 */

public class TestTopView extends FrameLayout implements View.OnClickListener {

    protected TextView leftTxt;
    protected AppCompatImageView closeView;
    private OnClickListener closeListener;

    public TestTopView(Context context) {
        super(context);
        initViews();
    }

    public TestTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public TestTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_test_top, this);

        leftTxt = findViewById(R.id.left_txt);
        leftTxt.setOnClickListener(this);
        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(this);
    }

    public TextView getLeftTxt() {
        return leftTxt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A null check lets the close icon stay inert until setCloseListener has been called.
            case R.id.close_view://当点击*（关闭）按钮时
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
                break;
        }
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

}
