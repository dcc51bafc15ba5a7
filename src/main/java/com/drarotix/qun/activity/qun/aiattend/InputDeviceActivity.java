/*
 * Lets a user type a device series and hands it on to the check page. readArgs resolves the uid,
 * falling back to the signed-in user, and whether AiAttendUtils.isSelfTeacher holds; that flag
 * sets the required length to 9 or 10 and, when false, switches to the card title, label and hint.
 * Enter or the confirm button call submitSeries, which starts the check page with request code 1
 * once AiAttendUtils.isValidDeviceNoForUser accepts the input. When that page returns OK with exit
 * requested, this page forwards the same data as its own result and finishes.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.engine.online.OnlineData;

public class InputDeviceActivity extends BaseActivity implements View.OnClickListener {
    private long uid;
    private boolean selfTeacher;
    private EditText etSeries;
    /**
     * All of the incoming intent's extras, handed on to the check page with the series.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_device);
        readArgs();
        initViews();
    }

    private void readArgs() {
        Intent intent = getIntent();
        uid = intent.getLongExtra("uid", 0);
        extras = intent.getExtras();
        if (uid <= 0) {
            uid = OnlineData.getUid();
        }
        // Computed once; both the length limit and the title switch in initViews depend on it.
        this.selfTeacher = AiAttendUtils.isSelfTeacher(uid);
    }

    private void initViews() {
        TextView tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);
        etSeries = findViewById(R.id.et_series);
        // The filter caps input at the same length the watcher requires, so the button enables
        // only at full length, for example exactly 9 characters when selfTeacher is true.
        etSeries.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selfTeacher ? 9 : 10)});
        etSeries.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trimming, so leading or trailing spaces do not
                // count toward it.
                tvOk.setEnabled(s.toString().trim().length() == (selfTeacher ? 9 : 10));
            }
        });
        etSeries.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN makes one Enter press submit once rather than on both
                // key down and key up; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    submitSeries();
                    return true;
                }
                return false;
            }
        });
        if (!selfTeacher) {
            TextView tvTopTitle = findViewById(R.id.tv_top_title);
            tvTopTitle.setText(R.string.bind_ai_card);
            TextView tvSeriesLabel = findViewById(2131299643);
            tvSeriesLabel.setText(R.string.ai_card_series);
            ImageView ivHint = findViewById(R.id.iv_hint);
            ivHint.setImageResource(R.drawable.img_ai_bind_card_hint);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                submitSeries();
                break;
        }
    }

    private void submitSeries() {
        // The Enter path skips the button's enabled state, so isValidDeviceNoForUser is the only
        // check before leaving; the text is passed untrimmed.
        String series = etSeries.getText().toString();
        if (AiAttendUtils.isValidDeviceNoForUser(uid, series)) {
            // Request code 1 is the one onActivityResult checks for.
            AiAttendUtils.startCheckDevice(this, 1, uid, series, extras);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying the exit flag, as set by
        // CheckDeviceActivity.finishWithResult, closes this page; any other result leaves it open
        // for another entry.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null && AiAttendUtils.isExitRequested(data)) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
