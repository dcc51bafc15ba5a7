/*
 * Edits a description text. When started with qunsetflag 100 it prefills the editor from the
 * description extra, and the title-bar OK button sends the trimmed text in a sponsor.set broadcast
 * and closes the screen. Back closes directly only when the text is unchanged and shows an exit
 * tip dialog otherwise. Any other flag leaves the editor empty and makes OK do nothing.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ExitTipCustomDialog;
import com.drarotix.qun.utils.ValueUtil;

public final class QunSponsorNoticeActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText qunNotice;
    // 标题栏
    private TextView titleData;
    // 从传过来的参数
    private int qunSetFlag;
    /**
     * This is the text the screen started with; it stays null unless the flag is 100, and the back
     * check treats null as an empty string.
     */
    private String defaultValue;
    private TextView rightSubmit;

    @Override
    public void onBackPressed() {
        String nowNotice = qunNotice.getText().toString();
        // Back compares the untrimmed text, while OK trims it: with a default of abc, typing abc
        // plus a space shows the dialog on back, though OK would send abc.
        if (nowNotice.equals(defaultValue == null ? "" : defaultValue)) {
            super.onBackPressed();
        } else {
            new ExitTipCustomDialog(this, R.style.exit_tip_dialog_style, R.layout.exit_tip_dialog).show();
        }
    }

    @Override
    public void onClick(View v) {
        final String notice = qunNotice.getText().toString().trim();
        switch (qunSetFlag) {
            case 100:
                final Intent sponsorInt = new Intent("sponsor.set");
                sponsorInt.putExtra("description", notice);
                sendBroadcast(sponsorInt);
                // The toast needs a non-empty starting text, so setting a description for the
                // first time closes without it.
                if (ValueUtil.isNotEmpty(defaultValue) && !defaultValue.equals(notice)) {
                    AppUtils.showToastRes(this, R.string.modify_success, false);
                }
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupgame_detail_page);
        final Intent intent = getIntent();
        qunSetFlag = intent.getIntExtra("qunsetflag", 0);
        titleData = findViewById(R.id.tv_title);
        String title = getString(R.string.XNW_QunSponsorNoticeActivity_1);
        titleData.setText(title);
        qunNotice = findViewById(R.id.et_qun_notice);
        switch (qunSetFlag) {
            case 100:
                defaultValue = intent.getStringExtra("description");
                if (ValueUtil.isNotEmpty(defaultValue)) {
                    qunNotice.setText(defaultValue);
                    // Places the cursor after the prefilled text.
                    qunNotice.setSelection(defaultValue.length());
                }
                break;
            default:
                break;

        }
        rightSubmit = findViewById(R.id.tv_right);
        rightSubmit.setVisibility(View.VISIBLE);
        // The button's parent container is made visible as well, because the button cannot show
        // while its container is hidden.
        View parent = (View) rightSubmit.getParent();
        parent.setVisibility(View.VISIBLE);
        rightSubmit.setOnClickListener(this);
        rightSubmit.setText(R.string.str_ok);
    }

}
