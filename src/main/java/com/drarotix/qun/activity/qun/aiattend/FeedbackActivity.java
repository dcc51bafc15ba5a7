/*
 * Collects attendance feedback: the server's list of reasons appears as checkboxes plus an "other"
 * entry above a free-text field, and the chosen texts are sent back as a JSON array of strings.
 * onCreate wires the text field and starts GetWorkflow, whose response adds one row per reason
 * through addFeedbackItem. checkedStates records whether each checkbox is checked and whether the
 * text field is non-empty, and the submit button is enabled while any entry is true. Submitting
 * builds the array from checked boxes in display order, using their indexes into feedbackArray,
 * then the trimmed text, and FeedbackWorkflow posts it; success returns RESULT_OK.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.utils.PathUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout llMain;
    /**
     * The keys are checkbox indexes, from onCheckedChanged, and the EditText's view id, from the
     * text watcher; a value is true while its entry is checked or non-empty.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    private EditText etFeedback;
    private Button btnSubmit;
    /**
     * The server's list with the "other" label appended, so index i matches checkBoxes index i.
     */
    private JSONArray feedbackArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar_feedback);
        llMain = findViewById(R.id.ll_main);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        etFeedback = findViewById(R.id.et_feedback);
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty.
                checkedStates.put(etFeedback.getId(), !s.toString().trim().isEmpty());
                updateSubmitEnabled();
            }
        });
        new GetWorkflow(this, loadListener).execute();
    }

    final OnWorkflowListener loadListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            showFeedbackItems(response.optJSONArray("data"));
        }

    };

    private void showFeedbackItems(@Nullable JSONArray array) {
        feedbackArray = array;
        // A missing or empty list adds no rows at all, not even the "other" one.
        if (DataValidator.hasItems(array)) {
            int i = 0;
            int count = array.length();
            // After the loop i equals count, so "other" takes the next index; with 3 reasons they
            // use 0 to 2 and "other" uses 3.
            for (i = 0; i < count; i++) {
                String text = array.optString(i, "");
                addFeedbackItem(text, i);
            }
            String text = getString(R.string.str_other);
            try {
                // Appending the label to the response array lets submitFeedback read it by index
                // like the other reasons.
                feedbackArray.put(i, text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addFeedbackItem(text, i);
        }
    }

    private void addFeedbackItem(final @NonNull String text, int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_feedback_item, null);
        final CheckBox checkBox = view.findViewById(R.id.cb_bad1);
        // Offsetting each checkbox id by its index gives every row a different id.
        checkBox.setId(R.id.cb_bad1 + i);
        checkBox.setOnCheckedChangeListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the checkbox, which then fires
                // onCheckedChanged.
                checkBox.performClick();
            }
        });
        checkBoxes.add(checkBox);
        TextView tvFeedback = view.findViewById(R.id.tv_1);
        tvFeedback.setText(text);
        // Inserted at position i, so the reasons stay in order ahead of views that were already in
        // llMain.
        llMain.addView(view, i);
    }

    final OnWorkflowListener submitListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            setResult(RESULT_OK);
            finish();
        }

    };

    @Override
    public void onClick(View v) {
        submitFeedback();
    }

    /**
     * Filled in display order, so position i here matches feedbackArray index i.
     */
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    private void submitFeedback() {
        StringBuilder json = new StringBuilder();
        json.append("[");
        for (int i = 0; i < checkBoxes.size(); i++) {
            String text = feedbackArray.optString(i, "");
            appendIfChecked(json, i, text);
        }
        String content = etFeedback.getText().toString().trim();
        if (DataValidator.hasText(content)) {
            appendQuoted(json, content);
        }
        json.append("]");
        new FeedbackWorkflow(json.toString(), this, submitListener).execute();
    }

    private void appendQuoted(StringBuilder json, String content) {
        // A length over 1 means an item already follows the "[", so a comma separates the next
        // one: adding "B" to ["A" gives ["A","B".
        if (json.length() > 1) {
            json.append(",");
        }
        // JSONObject.quote wraps the text in double quotes and escapes characters such as quotes
        // and backslashes.
        json.append(JSONObject.quote(content));
    }

    private void appendIfChecked(StringBuilder json, int i, String text) {
        CheckBox checkBox = checkBoxes.get(i);
        if (checkBox.isChecked()) {
            appendQuoted(json, text);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A linear search maps the changed button to its index, which becomes its key in
        // checkedStates.
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            if (buttonView.equals(checkBox)) {
                checkedStates.put(i, isChecked);
                updateSubmitEnabled();
                break;
            }
        }
    }

    private void updateSubmitEnabled() {
        boolean enabled = false;
        // The button is enabled as soon as one true entry is found; with no entries it stays
        // disabled.
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.valueAt(i)) {
                enabled = true;
                break;
            }
        }
        btnSubmit.setEnabled(enabled);
    }

    private class FeedbackWorkflow extends ApiWorkflow {
        private final String content;

        public FeedbackWorkflow(@NonNull String content, Activity activity, OnWorkflowListener listener) {
            super("", true, activity, listener);
            this.content = content;
        }

        @Override
        public void execute() {
            super.execute();
            // The full URL is built from PathUtil.getApiUrl(), and the array text is sent as
            // "content_list".
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiUrl() + "/v1/weibo/device_attendance_feedback");
            builder.putString("content_list", content);
            pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

    }

    private class GetWorkflow extends ApiWorkflow {
        public GetWorkflow(Activity activity, OnWorkflowListener listener) {
            super("", false, activity, listener);
        }

        @Override
        public void execute() {
            super.execute();
            // The list endpoint takes no parameters; its response is read as a "data" array by
            // loadListener.
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder(PathUtil.getApiUrl() + "/v1/weibo/get_attendance_feedback_list");
            pushCall(ApiEnqueue.buildCall(builder, mCallback));
        }

    }
}
