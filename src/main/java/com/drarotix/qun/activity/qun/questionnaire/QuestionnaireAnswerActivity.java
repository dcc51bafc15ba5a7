/*
 * Edits one questionnaire entry passed in the "bundle" extra. The entry has a title field, capped
 * by an input filter, and an on/off switch tied to the choice manager's answered state. Edits are
 * written into QuestionnaireChoiceMgr's data, and its changed flag decides whether leaving asks
 * for confirmation. On submit, the title must be non-empty and the content not too long. The data
 * then goes back to the caller in a new bundle through setResult(RESULT_OK), and the activity
 * finishes. onCreate must read the data and create the manager before bindViews and fillData,
 * because both use them.
 */
package com.drarotix.qun.activity.qun.questionnaire;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.questionnaire.control.QuestionnaireChoiceMgr;
import com.drarotix.qun.activity.qun.questionnaire.data.QuestionnaireData;
import com.drarotix.qun.activity.qun.questionnaire.utils.InputFilterUtil;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

/**
 * 回答问卷
 */
@SuppressLint("InflateParams")
public final class QuestionnaireAnswerActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * The bundle is kept so that fillData can read "title_pre" from it later.
     */
    private Bundle bundle;
    private QuestionnaireChoiceMgr choiceMgr;
    private QuestionnaireData questionnaire;
    private EditText titleEdit;
    private ImageView switchView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_answer);

        readData();

        choiceMgr = new QuestionnaireChoiceMgr(this);
        // The manager's data type is set to 3 before fillData passes in the questionnaire.
        choiceMgr.getData().dataType = 3;

        bindViews();
        fillData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The toolbar back button goes through onBackPressed, so it gets the same unsaved-changes
        // check as the system back key.
        setBackOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuestionnaireAnswerActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, a dialog appears. OK finishes without setting a result, so the edits
        // are dropped. Cancel only closes the dialog and stays on the page.
        if (choiceMgr.isChanged()) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            builder.setTitle(R.string.account_cancel)
                    .setMessage(R.string.tip_questionnaire_back)
                    .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            QuestionnaireAnswerActivity.this.finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    private void readData() {
        bundle = getIntent().getBundleExtra("bundle");
        questionnaire = (QuestionnaireData) bundle.getParcelable("data");
    }

    private void bindViews() {
        titleView = findViewById(R.id.tv_title);
        titleEdit = findViewById(R.id.et_title);
        InputFilter[] tmpFilters = new InputFilter[1];
        // The title field gets a single filter built by InputFilterUtil.createByteLengthFilter
        // with a limit of 400.
        tmpFilters[0] = InputFilterUtil.createByteLengthFilter(400);
        titleEdit.setFilters(tmpFilters);
        switchView = findViewById(R.id.iv_switch);
        findViewById(R.id.right_txt).setOnClickListener(this);
        switchView.setOnClickListener(this);
        // The watcher writes every change of the field's text straight into the manager's title,
        // so submit reads the title from the data, not from the view.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence inpuText, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editText) {
                // Any text change marks the data as changed; fillData restores the flag after its setText.
                choiceMgr.changed = true;
                choiceMgr.getData().title = editText.toString();
            }

        });
    }

    private void fillData() {
        String prefixText = bundle.getString("title_pre");
        String answerText = getString(R.string.question_answer);
        // The header is the caller's "title_pre" prefix followed by the localized answer label.
        String allText = prefixText + answerText;
        titleView.setText(allText);
        if (questionnaire != null) {
            choiceMgr.setData(questionnaire);
            // The switch icon is drawn from the loaded data's answered state before any user
            // action.
            updateSwitchBackground(choiceMgr.isAnswered());
            // The flag is read after setData and put back after setText, so it ends with the value
            // it had after setData.
            boolean wasChanged = choiceMgr.changed;
            titleEdit.setText(choiceMgr.getData().title);
            choiceMgr.changed = wasChanged;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_txt:
                submit();
                break;

            case R.id.iv_switch:
                // Flipping the switch counts as an edit, so a later back press asks for
                // confirmation.
                choiceMgr.changed = true;
                toggleSwitch();
                break;
        }
    }

    private void submit() {
        // A missing or empty title stops the submit with a toast, and the activity stays open.
        if (!ValueUtil.isNotEmpty(choiceMgr.getData().title)) {
            AppUtils.showShortToastRes(this, R.string.hint_add_title);
            return;
        }
        if (choiceMgr.isContentTooLong()) {
            AppUtils.showShortToastRes(this, R.string.new_questionnaire_hint);
            return;
        }

        Intent intent = new Intent();
        // This local bundle hides the field; the result is packed fresh, not into the incoming
        // bundle.
        Bundle bundle = new Bundle();
        QuestionnaireData questionnaireData = choiceMgr.getData();
        // The returned data is collapsed and its list emptied before it is parcelled, so the
        // caller gets the entry without inner items.
        questionnaireData.isExpand = false;
        questionnaireData.list.clear();
        bundle.putParcelable("data", questionnaireData);
        intent.putExtra("bundle", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void toggleSwitch() {
        // The new state is read back from the manager, so the icon always matches what the manager
        // stores.
        choiceMgr.setAnswered(!choiceMgr.isAnswered());
        updateSwitchBackground(choiceMgr.isAnswered());
    }

    private void updateSwitchBackground(boolean isSwitchOn) {
        switchView.setBackgroundResource(isSwitchOn ? R.drawable.noticeset_on_btn : R.drawable.noticeset_off_btn);
    }

}
