/*
 * Edits an event description: when qunsetflag is 100, the text arrives in the intent and the
 * confirm button broadcasts the trimmed text in a "sponsor.set" intent, then finishes. Pressing
 * back with text that differs from the original opens an exit-tip dialog instead of closing.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.ExitTipCustomDialog;
import com.drarotix.qun.utils.T;

/**
 * 发布者的群介绍设置
 */
public class QunSponsorNoticeActivity extends BaseActivity implements View.OnClickListener {

    private lava mApp;

    private TextView tv_qunnotice_title;
    private EditText et_qun_notice;
    private TextView btn_modify_qunnotice;
    /**
     * Only the value 100 enables the prefill and the confirm action; with any other value the
     * confirm button does nothing.
     */
    private int qunsetflag;
    private String mDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mApp = (lava) getApplication();
        mApp.activityRegister(this);
        setContentView(R.layout.groupgame_detail_page);
        Intent intent = getIntent();
        qunsetflag = intent.getIntExtra("qunsetflag", 0);
        tv_qunnotice_title = findViewById(R.id.tv_title);
        tv_qunnotice_title.setText("设置活动简介");
        et_qun_notice = findViewById(R.id.et_qun_notice);

        if (qunsetflag == 100) {
            mDescription = intent.getStringExtra("description");
            if (T.valid(mDescription)) {
                et_qun_notice.setText(mDescription);
                // The cursor is placed after the prefilled text.
                et_qun_notice.setSelection(mDescription.length());
            }
        }

        btn_modify_qunnotice = findViewById(R.id.tv_right);
        btn_modify_qunnotice.setVisibility(View.VISIBLE);
        ((View)btn_modify_qunnotice.getParent()).setVisibility(View.VISIBLE);
        btn_modify_qunnotice.setOnClickListener(this);
        btn_modify_qunnotice.setText(com.drarotix.qun.R.string.str_ok);
    }

    /**
     * Only the confirm button uses this listener. The broadcast goes out even when the text is
     * unchanged; the success hint shows only when an original existed and the trimmed text
     * differs, so "abc" left as "abc" gives no hint.
     */
    @Override
    public void onClick(View v) {
        String notice = et_qun_notice.getText().toString().trim();

        if (qunsetflag == 100) {
            Intent intent = new Intent("sponsor.set");
            intent.putExtra("description", notice);
            sendBroadcast(intent);

            if (T.valid(mDescription) && !mDescription.equals(notice)) {
                lava.hint(this, R.string.modify_success, false);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        mApp.activityRemove(this);

        super.onDestroy();
    }

    /**
     * Compares the untrimmed text, so a trailing space alone opens the dialog; when there is no
     * original description, content.equals(null) is false and the dialog opens even for an empty
     * field.
     */
    @Override
    public void onBackPressed() {

        String content = et_qun_notice.getText().toString();

        if (!content.equals(mDescription)) {

            ExitTipCustomDialog dialog = new ExitTipCustomDialog(this, R.style.exit_tip_dialog_style, R.layout.exit_tip_dialog);
            dialog.show();

        } else {
            super.onBackPressed();
        }
    }
}
