/*
 * Lets the user write a notice template's text and save it to the server, either as a new template
 * or as an edit of one passed in. onCreate binds the views, then loadTemplate parses an optional
 * "json" intent extra into templateJson, retitling the screen and prefilling the text. Clicking
 * the button hands the trimmed text to CreateTempleteTask, which chooses the add or modify
 * endpoint by whether templateJson is null. A result of 0 returns RESULT_OK, and -9876 offers a
 * retry. The back key asks for confirmation through a dialog built once and then reused.
 */
package com.drarotix.qun.activity.notify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

final public class NewNoticeTemplateActivity extends BaseActivity
        implements View.OnClickListener {

    private Button refreshButton;
    private EditText contentEditText;
    /**
     * Non-null only when a parsable "json" extra was given; it also selects the mode, since null
     * means create and non-null means modify using its "id".
     */
    private JSONObject templateJson;
    /**
     * Built on the first back press and kept, so later presses show the same dialog.
     */
    private MyAlertDialog alertDialog;

    /**
     * The text is captured at construction, so edits made while the request runs do not change
     * what is sent.
     */
    private final class CreateTempleteTask extends CC.QueryTask {
        private final String text;

        public CreateTempleteTask(Context context, String txt) {
            super(context, "");
            text = txt;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            final String logData;
            // With no loaded template the text is posted as new; otherwise the template's "id"
            // goes with it to the modify endpoint.
            if (templateJson == null) {
                logData = WeiBoData.sendWeiboText(
                        Long.toString(AppUtils.getCurrentUid()),
                        "/v1/weibo/add_notice_tpl", text);
            } else {
                logData = WeiBoData.replyWeibo(
                        Long.toString(AppUtils.getCurrentUid()),
                        "/v1/weibo/modify_notice_tpl",
                        SJ.getString(templateJson, "id"), text);
            }

            // The reply is passed to the inherited get, and the integer it returns is the result
            // that onPostExecute receives.
            return get(logData);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // An error code of -1 becomes -2 before the base class's onPostExecute sees it.
            if (mErrCode == -1) {
                mErrCode = -2;
            }

            super.onPostExecute(result);
            // Re-enabled whatever the outcome, undoing the disable in onClick, so a failed save
            // can be tried again.
            refreshButton.setEnabled(true);

            if (0 == result) {
                // The toast appears only after creating a template; a successful edit closes
                // without one.
                if (null == NewNoticeTemplateActivity.this.templateJson) {
                    AppUtils.showToast(NewNoticeTemplateActivity.this,
                            getString(R.string.XNW_NewNoticeTemplateActivity_2), false);
                }
                setResult(Activity.RESULT_OK);
                finish();
            } else if (-9876 == result) {
                // Network failure: offer to retry
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                        NewNoticeTemplateActivity.this);
                builder.setMessage(getResources().getString(
                        R.string.net_status_tip));
                builder.setNegativeButton(
                        getString(R.string.XNW_NewNoticeTemplateActivity_3),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The retry goes through onClick, so the emptiness check and the
                                // button disabling run again on the field's current text.
                                refreshButton.performClick();
                            }
                        });
                builder.setPositiveButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                builder.show();
            }
        }

    }

    private void loadTemplate() {
        String json = getIntent().getStringExtra("json");
        // Cleared first, so a malformed extra leaves templateJson null and a save then creates a
        // new template.
        templateJson = null;
        if (T.isNotEmpty(json)) {
            try {
                templateJson = new JSONObject(json);
                ((TextView) findViewById(R.id.tv_title))
                        .setText(R.string.edit_notify_tmpl);
                contentEditText.setText(SJ.getString(templateJson, "text"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        refreshButton = findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        contentEditText = findViewById(R.id.ed_write);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // The trimmed length is checked, so whitespace-only input is refused.
                if (contentEditText.getText().toString().trim().length() > 0) {
                    // Disabling here stops repeated taps from starting several tasks at once.
                    refreshButton.setEnabled(false);
                    new CreateTempleteTask(this, contentEditText.getText()
                            .toString().trim()).execute();
                } else {
                    AppUtils.showToast(NewNoticeTemplateActivity.this, getString(R.string.XNW_NewNoticeTemplateActivity_1),
                            false);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_notice_template);
        // This must come before loadTemplate, which writes into contentEditText.
        initView();
        loadTemplate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null == alertDialog) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
                builder.setTitle(R.string.NewNoticeTemplateQuit);
                builder.setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                alertDialog.dismiss();
                            }
                        });
                builder.setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming leaves with RESULT_CANCELED; cancelling only closes
                                // the dialog and keeps the screen.
                                alertDialog.dismiss();
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }
                        });
                alertDialog = builder.create();
            }
            alertDialog.show();
        }
        return super.onKeyDown(keyCode, event);
    }

}
