/*
 * Collects a four-digit code from an on-screen keypad and submits it as soon as the fourth digit
 * is entered. The intent extra "type" picks the mode: 0 looks up the group that owns the code and
 * opens SecretSignalQunInfoActivity with its details, and 1 registers the code for the group in
 * extra "qid" and opens SecretSignalCountDown. The field count is the shared cursor: setNums
 * writes the digit at slot count and advances it, resumeBg steps it back and clears that slot, and
 * setEnabled locks the keypad and sends the request when count reaches 4. If the server returns a
 * different code, a dialog lets the user accept it, which refills the slots through setNums and
 * submits again.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;

import org.json.JSONObject;

public class SecretSignalInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_code1, tv_code2, tv_code3, tv_code4;
    private TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6, tv_num7, tv_num8, tv_num9,
            tv_num0;
    private ImageView tv_code1_frame, tv_code2_frame, tv_code3_frame, tv_code4_frame;
    private ImageView iv_delete;
    private TextView tv_home_title, tv_notice1, tv_notice2;
    /**
     * Mode read from the intent: 0 looks up a code and 1 creates an invitation. Any other value
     * keeps the layout's default texts, and a full code then sends no request.
     */
    private int type = 0;
    /**
     * Number of filled slots, from 0 to 4. It is the index of the slot setNums writes next and,
     * after it is decremented, the slot resumeBg clears.
     */
    private int count = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_signal_input);
        initViews();
        disableAutoFit();
    }

    private void initViews() {
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_notice1 = (TextView) findViewById(R.id.tv_notice1);
        tv_notice2 = (TextView) findViewById(R.id.tv_notice2);
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tv_home_title.setText("暗号进群");
        } else if (type == 1) {
            tv_home_title.setText("暗号邀请");
            tv_notice1.setText("输入邀请进群的数字暗号,");
            tv_notice2.setText("邀请附近的朋友加入");
        }
        tv_code1 = (TextView) findViewById(R.id.tv_code1);
        tv_code2 = (TextView) findViewById(R.id.tv_code2);
        tv_code3 = (TextView) findViewById(R.id.tv_code3);
        tv_code4 = (TextView) findViewById(R.id.tv_code4);

        tv_code1_frame = (ImageView) findViewById(R.id.tv_code1_frame);
        tv_code2_frame = (ImageView) findViewById(R.id.tv_code2_frame);
        tv_code3_frame = (ImageView) findViewById(R.id.tv_code3_frame);
        tv_code4_frame = (ImageView) findViewById(R.id.tv_code4_frame);

        tv_num1 = (TextView) findViewById(R.id.tv_num1);
        tv_num2 = (TextView) findViewById(R.id.tv_num2);
        tv_num3 = (TextView) findViewById(R.id.tv_num3);
        tv_num4 = (TextView) findViewById(R.id.tv_num4);
        tv_num5 = (TextView) findViewById(R.id.tv_num5);
        tv_num6 = (TextView) findViewById(R.id.tv_num6);
        tv_num7 = (TextView) findViewById(R.id.tv_num7);
        tv_num8 = (TextView) findViewById(R.id.tv_num8);
        tv_num9 = (TextView) findViewById(R.id.tv_num9);
        tv_num0 = (TextView) findViewById(R.id.tv_num0);
        iv_delete = findViewById(R.id.iv_delete);

        tv_num1.setOnClickListener(this);
        tv_num2.setOnClickListener(this);
        tv_num3.setOnClickListener(this);
        tv_num4.setOnClickListener(this);
        tv_num5.setOnClickListener(this);
        tv_num6.setOnClickListener(this);
        tv_num7.setOnClickListener(this);
        tv_num8.setOnClickListener(this);
        tv_num9.setOnClickListener(this);
        tv_num0.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    /**
     * Each digit key passes its own label text, so the digit entered is whatever the layout shows
     * on that key. The delete icon removes the last digit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_num1:
                setNums(tv_num1.getText().toString());
                break;
            case R.id.tv_num2:
                setNums(tv_num2.getText().toString());
                break;
            case R.id.tv_num3:
                setNums(tv_num3.getText().toString());
                break;
            case R.id.tv_num4:
                setNums(tv_num4.getText().toString());
                break;
            case R.id.tv_num5:
                setNums(tv_num5.getText().toString());
                break;
            case R.id.tv_num6:
                setNums(tv_num6.getText().toString());
                break;
            case R.id.tv_num7:
                setNums(tv_num7.getText().toString());
                break;
            case R.id.tv_num8:
                setNums(tv_num8.getText().toString());
                break;
            case R.id.tv_num9:
                setNums(tv_num9.getText().toString());
                break;
            case R.id.tv_num0:
                setNums(tv_num0.getText().toString());
                break;
            case R.id.iv_delete:
                resumeBg();
                break;
            default:
                break;
        }
    }

    /**
     * Fills slot count with the digit and swaps the empty frame for a transparent one so the digit
     * shows, then advances count. At count 4 or more no slot changes, but count still rises.
     */
    private void setNums(String num) {
        switch (count) {
            case 0:
                tv_code1_frame.setImageResource(R.drawable.img_secret_number_frame_transp);
                tv_code1.setText(num);
                tv_code1.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_code2_frame.setImageResource(R.drawable.img_secret_number_frame_transp);
                tv_code2.setText(num);
                tv_code2.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_code3_frame.setImageResource(R.drawable.img_secret_number_frame_transp);
                tv_code3.setText(num);
                tv_code3.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_code4_frame.setImageResource(R.drawable.img_secret_number_frame_transp);
                tv_code4.setText(num);
                tv_code4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // count is incremented after the switch, so entering 7 on an empty code writes slot 1 and
        // leaves count at 1.
        count++;
        setEnabled();
    }

    /**
     * Re-evaluates the keypad from count. At exactly 4 it disables every digit key, joins the four
     * slot texts and submits them. Any other value enables all keys, so deleting from a full code
     * makes the keypad usable again.
     */
    private void setEnabled() {
        if (count == 4) {
            tv_num0.setEnabled(false);
            tv_num1.setEnabled(false);
            tv_num2.setEnabled(false);
            tv_num3.setEnabled(false);
            tv_num4.setEnabled(false);
            tv_num5.setEnabled(false);
            tv_num6.setEnabled(false);
            tv_num7.setEnabled(false);
            tv_num8.setEnabled(false);
            tv_num9.setEnabled(false);

            // The slots are joined in order, so digits 3, 0, 5, 1 give "3051".
            StringBuilder sb = new StringBuilder();
            sb.append(tv_code1.getText().toString());
            sb.append(tv_code2.getText().toString());
            sb.append(tv_code3.getText().toString());
            sb.append(tv_code4.getText().toString());

            // Without a network the last digit is removed straight away. resumeBg drops count to 3
            // and, through its own call to this method, re-enables the keys.
            if (!lava.getNetwork(this)) {
                lava.hint(this, R.string.warn_no_net, false);
                resumeBg();
            } else if (type == 0) {
                new SearchCodeInviteTask(this, sb.toString()).execute();
            } else if (type == 1) {
                // qid is only needed in invite mode and is read from the launching intent at send
                // time.
                String qid = getIntent().getStringExtra("qid");
                new StartCodeInviteTask(this, qid, sb.toString()).execute();
            }
        } else {
            tv_num0.setEnabled(true);
            tv_num1.setEnabled(true);
            tv_num2.setEnabled(true);
            tv_num3.setEnabled(true);
            tv_num4.setEnabled(true);
            tv_num5.setEnabled(true);
            tv_num6.setEnabled(true);
            tv_num7.setEnabled(true);
            tv_num8.setEnabled(true);
            tv_num9.setEnabled(true);
        }
    }

    /**
     * Steps count back, clamped at 0 so that delete on an empty code does nothing harmful, then
     * clears the slot now at index count and restores its empty frame. For example, from count 2
     * it clears the second digit. From count 0 the clamp keeps count at 0 and the first slot is
     * cleared again.
     */
    private void resumeBg() {
        count--;
        if (count < 0) {
            count = 0;
        }

        // setEnabled runs before the slot is cleared. It only reads count, which is below 4 here,
        // so it re-enables the keys without submitting.
        setEnabled();
        switch (count) {
            case 0:
                tv_code1.setText("");
                tv_code1.setVisibility(View.INVISIBLE);
                tv_code1_frame.setImageResource(0);
                tv_code1_frame.setImageResource(R.drawable.img_secret_number_frame);
                break;
            case 1:
                tv_code2.setText("");
                tv_code2.setVisibility(View.INVISIBLE);
                tv_code2_frame.setImageResource(0);
                tv_code2_frame.setImageResource(R.drawable.img_secret_number_frame);
                break;
            case 2:
                tv_code3.setText("");
                tv_code3.setVisibility(View.INVISIBLE);
                tv_code3_frame.setImageResource(0);
                tv_code3_frame.setImageResource(R.drawable.img_secret_number_frame);
                break;
            case 3:
                tv_code4.setText("");
                tv_code4.setVisibility(View.INVISIBLE);
                tv_code4_frame.setImageResource(0);
                tv_code4_frame.setImageResource(R.drawable.img_secret_number_frame);
                break;
            default:
                break;
        }
    }

    /**
     * Registers code for group qid in the background, and the server replies with a code. If the
     * reply matches the entered code, the countdown screen opens with ttl, code and qid and this
     * screen closes. Otherwise the returned code is offered as a replacement.
     */
    private class StartCodeInviteTask extends CC.QueryTask {
        private String qid;
        private String code;

        public StartCodeInviteTask(final Context context, final String qid, final String code) {
            super(context, "");
            this.qid = qid;
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String jsonData = WeiBoData.verifyQunCode(qid, code,
                                                              "/api/start_code_invite");
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                final String codeGot = mJson.optString("code");
                final int ttl;
                // A mismatch means the entered code was not granted, and codeGot is passed on as
                // the suggested alternative.
                if (code.equals(codeGot)) {
                    ttl = mJson.optInt("ttl");
                    final Intent intent = new Intent();
                    intent.putExtra("ttl", ttl);
                    intent.putExtra("code", code);
                    intent.putExtra("qid", qid);
                    intent.setClass(SecretSignalInputActivity.this, SecretSignalCountDown.class);
                    startActivity(intent);
                    finish();
                } else {
                    dialogCodeInvalide(codeGot);
                }
            }
        }
    }

    /**
     * Shows a modal choice between taking the suggested code and cancelling, and touches outside
     * the dialog do not dismiss it. Accepting a four-character suggestion resets count from 4 to 0
     * and replays each character through setNums, so the fourth call reaches count 4 and submits
     * again. A suggestion of any other length leaves the slots as they are.
     */
    private void dialogCodeInvalide(final String codeSuggested) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此暗号已被占用，建议使用" + codeSuggested)
                .setPositiveButton("使用", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        final int length = codeSuggested.length();
                        if (length == 4) {
                            count = 0;
                            for (int i = 0; i < length; ++i) {
                                // Each character becomes a one-character string, the same form a
                                // key tap supplies.
                                final String num = String.valueOf("" + codeSuggested.charAt(i));
                                setNums(num);
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Cancel removes only the last digit, which leaves three digits entered
                        // and the keys enabled.
                        resumeBg();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Looks up which group owns code. On success it forwards the fields of the "qun" object,
     * together with the code, to SecretSignalQunInfoActivity and closes this screen. On failure it
     * shows mErrMsg and clears all four slots.
     */
    private class SearchCodeInviteTask extends CC.QueryTask {
        private String code;

        public SearchCodeInviteTask(final Context context, final String code) {
            super(context, "");
            this.code = code;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String jsonData = WeiBoData.verifyCodeStatus(code, "/api/search_code_invite");
            return get(jsonData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Dismisses the progress dialog itself instead of calling the base onPostExecute.
            if (mDlg.isShowing()) {
                mDlg.dismiss();
            }
            if (result == 0) {
                try {
                    final Intent intent = new Intent();
                    intent.setClass(SecretSignalInputActivity.this,
                            SecretSignalQunInfoActivity.class);
                    // getJSONObject throws if "qun" is absent. The catch then ignores the error,
                    // and the screen still finishes without opening the info page.
                    final JSONObject obj = mJson.getJSONObject("qun");
                    final String id = obj.optString("id");
                    intent.putExtra("id", id);
                    final String type = obj.optString("type");
                    intent.putExtra("type", type);
                    final String icon = obj.optString("icon");
                    intent.putExtra("icon", icon);
                    final String name = obj.optString("name");
                    intent.putExtra("name", name);
                    final String full_name = obj.optString("full_name");
                    intent.putExtra("full_name", full_name);
                    final String description = obj.optString("description");
                    intent.putExtra("description", description);
                    final String photo_list = obj.optString("photo_list");
                    intent.putExtra("photo_list", photo_list);
                    final String follow_status = obj.optString("follow_status");
                    intent.putExtra("follow_status", follow_status);
                    intent.putExtra("code", code);
                    startActivity(intent);
                } catch (Exception e) {
                }
                finish();
            } else {
                lava.hint(SecretSignalInputActivity.this, mErrMsg, false);
                // Four calls to resumeBg walk count from 4 down to 0 and clear slots 4, 3, 2 and 1
                // in turn.
                for (int i = 0; i < 4; i++) {
                    resumeBg();
                }
            }
        }
    }
}
