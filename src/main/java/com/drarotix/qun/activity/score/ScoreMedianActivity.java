/*
 * Opens a screen titled with the median string and hides the header's left text and right area;
 * initView runs after setContentView because it looks up views in that layout.
 */
package com.drarotix.qun.activity.score;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

@SuppressLint("ClickableViewAccessibility")
public final class ScoreMedianActivity extends BaseActivity {
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_median);
        initView();
        disableAutoFit();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.rl_right).setVisibility(View.GONE);
        findViewById(R.id.tv_left).setVisibility(View.GONE);
        titleView.setText(R.string.median);
    }
}
