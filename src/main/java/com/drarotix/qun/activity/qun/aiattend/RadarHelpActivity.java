/*
 * Help screen for the radar device. It shows a step text whose first '+' and first '-' characters
 * are replaced by inline images. The question icon opens an FAQ web page in
 * AiAttendanceHelperActivity.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;

/**
 * 雷达设备的帮助页
 */
public class RadarHelpActivity extends BaseActivity implements View.OnClickListener {
    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_help);
        tipView = findViewById(R.id.tv_ai_step_two);
        findViewById(R.id.iv_question).setOnClickListener(this);
        String source = getString(R.string.ai_radar_step_two);
        // Both markers come from the string resource; indexOf returns -1 when a marker is missing.
        int indexJia = source.indexOf("+");
        int indexJian = source.indexOf("-");
        // Both markers are needed; if either is missing the screen closes instead of showing plain
        // text with literal symbols.
        if (indexJia >= 0 && indexJian >= 0) {
            SpannableString spanString = new SpannableString(source);
            @SuppressWarnings("deprecation") Drawable drawable = ContextCompat.getDrawable(this, R.drawable
                    .ai_step_two_tip_one);
            // ImageSpan draws nothing sensible without bounds, so the drawable is sized to its
            // intrinsic width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The span covers exactly the one marker character, from indexJia to indexJia + 1, so
            // the image replaces the '+'.
            spanString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), indexJia, indexJia + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            @SuppressWarnings("deprecation") Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable
                    .ai_step_two_tip_two);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            spanString.setSpan(new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE), indexJian, indexJian + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            tipView.setText(spanString);
            // Sent only after the text has been set up, with the action "shut_down_ai_page", for
            // whoever listens for it.
            sendBroadcast(new Intent("shut_down_ai_page"));
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_question) {
            Bundle bundle = new Bundle();
            // Builds the FAQ address from the base URL under the "url" key, which
            // AiAttendanceHelperActivity reads.
            bundle.putString("url", PathUtil.getBaseUrl() + "/help/guide.php?act=attend_faq");
            StartActivityUtils.startWithBundle(this, bundle, AiAttendanceHelperActivity.class);
        }
    }
}
