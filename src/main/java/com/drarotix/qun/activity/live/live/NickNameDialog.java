/*
 * Dialog that edits a member's nickname inside one group. newInstance puts the group id in the
 * arguments and onCreate reads it back. onViewCreated wires both buttons and a watcher that
 * enables confirm only while the field has text. Confirm posts the trimmed name with the group id
 * and a uid from OnlineData. On success the name goes to the listener, the field is cleared and
 * the dialog closes, while cancel simply closes it.
 */
package com.drarotix.qun.activity.live.live;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONObject;

/**
 * 修改群内昵称
 */

public final class NickNameDialog extends DialogFragment implements View.OnClickListener {

    private Button confirmButton;
    private EditText nickEditText;
    private long qunId;
    private OnSuccessListener successListener;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tests the raw text; trimming happens only when the name is sent or reported.
            confirmButton.setEnabled(ValueUtil.isNotEmpty(s.toString()));
        }
    };
    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The listener is optional; without one the save still completes and the dialog still
            // closes.
            if (null != successListener) {
                // Reads the field before the next line clears it; in the other order the listener
                // would receive an empty string.
                successListener.onNickNameSaved(nickEditText.getText().toString().trim());
            }
            nickEditText.setText("");
            dismiss();
        }
    };

    public interface OnSuccessListener {
        void onNickNameSaved(String nickName);
    }

    private void submitNickName() {
        final ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/modify_member_info");
        builder.addString("name", nickEditText.getText().toString().trim())
                .addLong("qid", qunId)
                .addLong("uid", OnlineData.getCurrentGidFor());

        // Only success is handled in workflowListener; failures fall to OnWorkflowListener's own
        // handling and leave the dialog open.
        ApiWorkflow.request(getActivity(), builder, workflowListener);
    }

    public static NickNameDialog newInstance(long qunId) {
        Bundle bundle = new Bundle();
        bundle.putLong("qid", qunId);

        NickNameDialog dialog = new NickNameDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_btn:
                submitNickName();
                break;
            case R.id.negative_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments qunId stays 0, and that is the value sent as qid.
        if (bundle == null) return;
        qunId = bundle.getLong("qid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the content view is set, because Android rejects window feature requests
        // after that; onCreateView comes before the dialog receives its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_nickname, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.negative_btn).setOnClickListener(this);
        // The watcher and the success callback use confirmButton and nickEditText, so both depend
        // on this method having run.
        confirmButton = view.findViewById(R.id.positive_btn);
        confirmButton.setOnClickListener(this);
        nickEditText = view.findViewById(R.id.edit_text);
        nickEditText.addTextChangedListener(textWatcher);
    }
}
