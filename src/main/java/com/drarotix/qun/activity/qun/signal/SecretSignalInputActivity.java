package com.drarotix.qun.activity.qun.signal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONObject;

/**
 * Four-digit code entry screen. With "type" 0 it looks up a group by the code; with "type" 1 it
 * starts a code invite for the group given by the "qid" extra.
 */
public final class SecretSignalInputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of code slots; reaching it disables the keypad and sends the request.
     */
    private static final int CODE_LENGTH = 4;
    private TextView titleText;
    private TextView num1Text;
    private TextView num2Text;
    private TextView num3Text;
    private TextView num4Text;
    private TextView num5Text;
    private TextView num6Text;
    private TextView num7Text;
    private TextView num8Text;
    private TextView num9Text;
    private TextView num0Text;
    private TextView codeText1;
    private TextView codeText2;
    private TextView codeText3;
    private TextView codeText4;
    private ImageView codeFrame1;
    private ImageView codeFrame2;
    private ImageView codeFrame3;
    private ImageView codeFrame4;
    private TextView notice1Text;
    private TextView notice2Text;
    /**
     * Slots filled so far, kept between 0 and CODE_LENGTH. The next digit goes into slot
     * inputCount + 1.
     */
    private int inputCount;
    private ImageView deleteIcon;
    /**
     * Copied from the "type" extra; any value other than 0 or 1 fills the slots but sends nothing.
     */
    private int inputType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_signal_input);
        initView();
        disableAutoFit();
    }

    private void initView() {
        titleText = findViewById(R.id.tv_home_title);
        notice1Text = findViewById(R.id.tv_notice1);
        notice2Text = findViewById(R.id.tv_notice2);
        // Missing extra defaults to 0, the search flow with the default title.
        int type = getIntent().getIntExtra("type", 0);
        inputType = type;
        if (0 == type) {
            titleText.setText(R.string.txt_secret_signal);
        } else if (1 == type) {
            titleText.setText(getString(R.string.XNW_SecretSignalInputActivity_2));
            notice1Text.setText(getString(R.string.XNW_SecretSignalInputActivity_3));
            notice2Text.setText(getString(R.string.XNW_SecretSignalInputActivity_4));
        }
        codeText1 = findViewById(R.id.tv_code1);
        codeText2 = findViewById(R.id.tv_code2);
        codeText3 = findViewById(R.id.tv_code3);
        codeText4 = findViewById(R.id.tv_code4);
        codeFrame1 = findViewById(R.id.tv_code1_frame);
        codeFrame2 = findViewById(R.id.tv_code2_frame);
        codeFrame3 = findViewById(R.id.tv_code3_frame);
        codeFrame4 = findViewById(R.id.tv_code4_frame);
        num1Text = findViewById(R.id.tv_num1);
        num2Text = findViewById(R.id.tv_num2);
        num3Text = findViewById(R.id.tv_num3);
        num4Text = findViewById(R.id.tv_num4);
        num5Text = findViewById(R.id.tv_num5);
        num6Text = findViewById(R.id.tv_num6);
        num7Text = findViewById(R.id.tv_num7);
        num8Text = findViewById(R.id.tv_num8);
        num9Text = findViewById(R.id.tv_num9);
        num0Text = findViewById(R.id.tv_num0);
        deleteIcon = findViewById(R.id.iv_delete);
        num1Text.setOnClickListener(this);
        num2Text.setOnClickListener(this);
        num3Text.setOnClickListener(this);
        num4Text.setOnClickListener(this);
        num5Text.setOnClickListener(this);
        num6Text.setOnClickListener(this);
        num7Text.setOnClickListener(this);
        num8Text.setOnClickListener(this);
        num9Text.setOnClickListener(this);
        num0Text.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each key sends its own label text, so the digit entered is whatever the layout shows on
        // that key.
        switch (v.getId()) {
            case R.id.iv_delete:
                delete();
                break;
            case R.id.tv_num1:
                showInputNumber(num1Text.getText().toString());
                break;
            case R.id.tv_num2:
                showInputNumber(num2Text.getText().toString());
                break;
            case R.id.tv_num3:
                showInputNumber(num3Text.getText().toString());
                break;
            case R.id.tv_num4:
                showInputNumber(num4Text.getText().toString());
                break;
            case R.id.tv_num5:
                showInputNumber(num5Text.getText().toString());
                break;
            case R.id.tv_num6:
                showInputNumber(num6Text.getText().toString());
                break;
            case R.id.tv_num7:
                showInputNumber(num7Text.getText().toString());
                break;
            case R.id.tv_num8:
                showInputNumber(num8Text.getText().toString());
                break;
            case R.id.tv_num9:
                showInputNumber(num9Text.getText().toString());
                break;
            case R.id.tv_num0:
                showInputNumber(num0Text.getText().toString());
                break;
        }
    }

    /**
     * Clears the slot at the new inputCount after decrementing, so with 3 digits it clears slot 4.
     * At 0 it stays 0 and clears slot 1 again.
     */
    private void delete() {
        inputCount--;
        if (inputCount < 0) {
            inputCount = 0;
        }
        // Runs before the slot is cleared; once inputCount is below CODE_LENGTH this only
        // re-enables the keypad and sends no request.
        checkNumberState();
        switch (inputCount) {
            case 0:
                codeText1.setText("");
                codeText1.setVisibility(View.INVISIBLE);
                // Resetting to 0 first forces the frame drawable to be replaced even if the same
                // id is set again.
                codeFrame1.setImageResource(0);
                codeFrame1.setImageResource(R.drawable.img_secret_number_frame);
                break;
            case 1:
                codeText2.setText("");
                codeText2.setVisibility(View.INVISIBLE);
                codeFrame2.setImageResource(0);
                codeFrame2.setImageResource(R.drawable.img_secret_number_frame);
                break;
            case 2:
                codeText3.setText("");
                codeText3.setVisibility(View.INVISIBLE);
                codeFrame3.setImageResource(0);
                codeFrame3.setImageResource(R.drawable.img_secret_number_frame);
                break;
            case 3:
                codeText4.setText("");
                codeText4.setVisibility(View.INVISIBLE);
                codeFrame4.setImageResource(0);
                codeFrame4.setImageResource(R.drawable.img_secret_number_frame);
                break;
        }
    }

    /**
     * Enables or disables the keypad from inputCount and, when all slots are full, sends the
     * request for the current inputType.
     */
    private void checkNumberState() {
        // Disabling the keys at CODE_LENGTH stops showInputNumber from counting past four slots.
        if (inputCount == CODE_LENGTH) {
            num0Text.setEnabled(false);
            num1Text.setEnabled(false);
            num2Text.setEnabled(false);
            num3Text.setEnabled(false);
            num4Text.setEnabled(false);
            num5Text.setEnabled(false);
            num6Text.setEnabled(false);
            num7Text.setEnabled(false);
            num8Text.setEnabled(false);
            num9Text.setEnabled(false);
        } else {
            num0Text.setEnabled(true);
            num1Text.setEnabled(true);
            num2Text.setEnabled(true);
            num3Text.setEnabled(true);
            num4Text.setEnabled(true);
            num5Text.setEnabled(true);
            num6Text.setEnabled(true);
            num7Text.setEnabled(true);
            num8Text.setEnabled(true);
            num9Text.setEnabled(true);
        }

        if (inputCount == CODE_LENGTH) {
            StringBuilder builder = new StringBuilder();
            builder.append(codeText1.getText().toString())
                    .append(codeText2.getText().toString())
                    .append(codeText3.getText().toString())
                    .append(codeText4.getText().toString());

            // Offline: removes the last digit so the user can retype it once connected, instead of
            // leaving a full, locked keypad.
            if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showToastRes(this, R.string.warn_no_net, false);
                delete();
                return;
            }

            if (0 == inputType) {
                new SearchCodeInviteTask(this, builder.toString()).execute();
            } else if (1 == inputType) {
                // The qid is read only here, when the request is sent, so an Intent without "qid"
                // passes null to the task.
                String qid = getIntent().getStringExtra("qid");
                new StartCodeInviteTask(this, qid, builder.toString()).execute();
            }
        }
    }

    /**
     * Shows the digit in the next empty slot and swaps its frame for the transparent one. The
     * count rises even when inputCount is already 4 or more, so callers must reset inputCount
     * first.
     */
    private void showInputNumber(String number) {
        switch (inputCount) {
            case 0:
                codeFrame1.setImageResource(R.drawable.img_secret_number_frame_transp);
                codeText1.setText(number);
                codeText1.setVisibility(View.VISIBLE);
                break;
            case 1:
                codeFrame2.setImageResource(R.drawable.img_secret_number_frame_transp);
                codeText2.setText(number);
                codeText2.setVisibility(View.VISIBLE);
                break;
            case 2:
                codeFrame3.setImageResource(R.drawable.img_secret_number_frame_transp);
                codeText3.setText(number);
                codeText3.setVisibility(View.VISIBLE);
                break;
            case 3:
                codeFrame4.setImageResource(R.drawable.img_secret_number_frame_transp);
                codeText4.setText(number);
                codeText4.setVisibility(View.VISIBLE);
                break;
        }
        inputCount++;
        checkNumberState();
    }

    /**
     * Looks up the group for a code; on success opens the group info screen, on failure clears
     * every slot.
     */
    private final class SearchCodeInviteTask extends CC.QueryTask {

        private final String code;

        public SearchCodeInviteTask(Context context, String code) {
            super(context, "");
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.verifyCodeStatus(code, "/v1/weibo/search_code_invite"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Dismisses the progress dialog itself because super.onPostExecute is not called here.
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (0 == result) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(SecretSignalInputActivity.this, SecretSignalQunInfoActivity.class);
                    JSONObject qunObj = mJson.getJSONObject("qun");
                    intent.putExtra("id", qunObj.optString("id"));
                    intent.putExtra("type", qunObj.optString("type"));
                    intent.putExtra("icon", qunObj.optString("icon"));
                    intent.putExtra("name", qunObj.optString("name"));
                    intent.putExtra("full_name", qunObj.optString("full_name"));
                    intent.putExtra("description", qunObj.optString("description"));
                    intent.putExtra("photo_list", qunObj.optString("photo_list"));
                    intent.putExtra("follow_status", qunObj.optString("follow_status"));
                    // The info screen reads code.charAt(0..3), so the code must keep four
                    // characters.
                    intent.putExtra("code", code);
                    startActivity(intent);
                } catch (Exception e) {
                }
                finish();
            } else {
                AppUtils.showToastMessage(SecretSignalInputActivity.this, mErrMsg, false);
                // Calls delete once per slot, so all four slots are cleared whatever inputCount
                // was.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    delete();
                }
            }
        }
    }

    /**
     * Starts a code invite for qid. The server echoes a code; if it differs from the one entered,
     * a retry dialog offers the returned code.
     */
    private final class StartCodeInviteTask extends CC.QueryTask {
        private final String qid;
        private final String code;

        public StartCodeInviteTask(Context context, String qid, String code) {
            super(context, "");
            this.qid = qid;
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return get(WeiBoData.verifyQunCode(qid, code, "/v1/weibo/start_code_invite"));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (0 == result) {
                String mCode = mJson.optString("code");
                // A match opens the countdown screen with the server's "ttl"; a missing ttl is
                // sent as 0.
                if (code.equals(mCode)) {
                    int ttl = mJson.optInt("ttl");
                    Intent intent = new Intent();
                    intent.putExtra("ttl", ttl);
                    intent.putExtra("code", code);
                    intent.putExtra("qid", qid);
                    intent.setClass(SecretSignalInputActivity.this, SecretSignalCountDown.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On a mismatch the keypad stays disabled until a dialog button is pressed.
                    showRetryDlg(mCode);
                }
            }
        }
    }

    private void showRetryDlg(final String message) {
        MyAlertDialog dlg = new MyAlertDialog.Builder(this)
                .setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
                .setMessage(getString(R.string.XNW_SecretSignalInputActivity_5) + message)
                .setPositiveButton(getString(R.string.XNW_SecretSignalInputActivity_6), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a four-character message is refilled. Other lengths leave the slots
                        // full and the keypad disabled.
                        int len = message.length();
                        if (len == 4) {
                            // Resetting to 0 makes the four showInputNumber calls overwrite slots
                            // 1 to 4; the fourth call fills the last slot, which sends the request
                            // again.
                            inputCount = 0;
                            for (int i = 0; i < len; i++) {
                                String number = "" + message.charAt(i);
                                showInputNumber(number);
                            }
                        }
                    }
                })
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes only the last digit, so after editing it the request is resent
                        // with the changed code.
                        delete();
                    }
                }).create();
        // Non-cancelable so one of the two buttons must be pressed to unlock the disabled keypad.
        dlg.setCancelable(false);
        dlg.show();
    }
}
