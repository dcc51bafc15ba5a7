/*
 * Previews the notice SMS built from the content extra. The text gets a fixed bracketed prefix,
 * then the user's display name, and ends with an unsubscribe note. Text longer than 140 characters
 * is cut short and given a tail with a link, which is coloured blue.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.AppUtils;

public final class NoticeSMSPriviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_smspriview);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.msm_context_priview);
        final TextView tv_notice_sms_priview = findViewById(R.id.tv_notice_sms_priview);
        final Intent dit = getIntent();
        final String content = dit.getStringExtra("content");
        final String notifySMSContent = "【校内外】" + AppUtils.getDisplayName() + ":" + content + " 回TD退订";
        // Example: a 150-character message keeps its first 116 characters plus the 28-character
        // tail, for 144 in total. The span then starts at 122 and ends at 139, so it covers the
        // link and the space after it, but not the full-text label or the unsubscribe note.
        if (notifySMSContent.length() > 140) {
            final String result = notifySMSContent.substring(0, 116) + "…查看全文 sv.example/s/abc 回TD退订";
            final SpannableStringBuilder strBuilder = new SpannableStringBuilder(result);
            final int start = result.length() - 22;
            final int end = result.length() - 5;
            final ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_0088cc));
            strBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_notice_sms_priview.setText(strBuilder);
        } else {
            tv_notice_sms_priview.setText(notifySMSContent);
        }
    }
}
