/*
 * Shows a bottom-anchored, full-window dialog where the user types a score for one piece of work
 * and submits it through AutoSend. newInstance packs wid, work id and maximum score into the
 * arguments, and onViewCreated binds the views before reading those arguments back into fields. A
 * TextWatcher enables the positive button only while the input holds text. onClick parses and
 * bounds-checks the input before queuing the request and closing. A touch that reaches the
 * window's decor view dismisses the dialog.
 */
package com.drarotix.qun.activity.qun.evaluation.remark;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public final class ScoreDialog extends DialogFragment implements View.OnClickListener {

    private String wid;
    private long workId;
    private int maxScore;
    private EditText editText;
    private Button positiveButton;
    private CheckBox changeCheckBox;

    /**
     * Keeps the positive button's enabled state in step with whether the field holds text.
     * positiveButton must already be bound, which onViewCreated does before it attaches this
     * watcher.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            positiveButton.setEnabled(ValueUtil.isNotEmpty(s.toString()));
        }
    };

    /**
     * Builds the request fields: wid is sent both as wid and as fwid, and type is fixed at 1.
     * allow_modify is 0 when the checkbox is ticked and 1 when it is not. The pairs are then
     * queued through AutoSend.queueType21 under the work id.
     */
    private void submitScore(String score) {
        ArrayList<BasicStringPair> list = new ArrayList<>();
        list.add(new BasicStringPair("wid", wid));
        list.add(new BasicStringPair("fwid", wid));
        list.add(new BasicStringPair("type", String.valueOf(1)));
        list.add(new BasicStringPair("allow_modify", String.valueOf(changeCheckBox.isChecked() ? 0 : 1)));
        list.add(new BasicStringPair("score", score));
        AutoSend.queueType21(workId, "", list, null, null,null, 0);
    }

    /**
     * Expects the Bundle built by newInstance. A missing key yields null for wid and 0 for work_id
     * and max_score.
     */
    private void readArguments() {
        wid = getArguments().getString("wid");
        workId = getArguments().getLong("work_id");
        maxScore = getArguments().getInt("max_score");
    }

    /**
     * Values go into the arguments Bundle rather than into fields, so the system restores them
     * when it recreates the fragment.
     */
    public static ScoreDialog newInstance(String wid, long workId, int maxScore) {
        Bundle args = new Bundle();
        args.putString("wid", wid);
        args.putLong("work_id", workId);
        args.putInt("max_score", maxScore);
        ScoreDialog dialog = new ScoreDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.negative_btn:
                dismiss();
                break;
            case R.id.positive_btn:
                // Input that is not a plain integer, such as text or a value beyond int range,
                // shows the retry message and keeps the dialog open.
                int score;
                try {
                    score = Integer.valueOf(editText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    String desd = String.format(getString(R.string.score_again), maxScore);
                    Toast.makeText(getActivity(), desd, Toast.LENGTH_SHORT).show();
                    break;
                }
                // The upper bound is inclusive. With maxScore 100, input 100 is submitted and the
                // dialog closes, while 101 shows the retry message with 100 filled into it.
                if (score > maxScore) {
                    String desd = String.format(getString(R.string.score_again), maxScore);
                    Toast.makeText(getActivity(), desd, Toast.LENGTH_SHORT).show();
                } else {
                    submitScore(String.valueOf(score));
                    dismiss();
                }
                break;
            default:
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog attaches its content, so it is
        // requested here, ahead of returning the inflated view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_remark_score, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity BOTTOM with MATCH_PARENT width and height makes the window fill the screen. The
        // transparent background leaves the layout to decide what is visible.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true consumes the touch, so any touch the content views leave unhandled closes
        // the dialog.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        changeCheckBox = view.findViewById(R.id.cb_change);
        view.findViewById(R.id.negative_btn).setOnClickListener(this);
        positiveButton = view.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(this);
        editText = view.findViewById(R.id.edit_text);
        editText.addTextChangedListener(textWatcher);
        // Arguments are read after the views are bound. Nothing above uses wid, workId or
        // maxScore, so this order only matters for later clicks.
        readArguments();
    }
}
