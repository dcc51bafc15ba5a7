/*
 * Wraps an existing RelativeLayout as an inline bottom input panel rather than a real dialog.
 * show() fills the EditText with a string resource, puts the cursor at the end, makes the panel
 * visible and raises the soft keyboard, and hide() reverses that. A tap on the OK button passes
 * the current text to the registered OnClickLsn and then hides the panel. A tap on the layout root
 * hides it without reporting anything. The context must be an Activity because it is cast for the
 * keyboard helpers.
 */
package com.drarotix.qun.activity.qun.aplyforjoinqun;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SoftInputUtil;

public final class DialogWithBottomEdit implements View.OnClickListener {

    private final Context context;
    public RelativeLayout layout;
    public EditText editText;
    public TextView okButton;
    private OnClickLsn clickListener;

    public DialogWithBottomEdit(Context context, RelativeLayout layout) {
        this.context = context;
        this.layout = layout;
        layout.setOnClickListener(this);
        editText = layout.findViewById(R.id.et_name);
        okButton = layout.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void hide() {
        layout.setVisibility(View.GONE);
        // The cast throws if the panel was built with a non-Activity context.
        SoftInputUtil.hideSoftInputFromView((Activity) context, editText);
    }

    public void setListener(OnClickLsn listener) {
        this.clickListener = listener;
    }

    public void show() {
        editText.setText(R.string.my_parent);
        Editable editable = editText.getText();
        // Puts the cursor after the prefilled text so typing appends to it instead of inserting
        // before it.
        editText.setSelection(editable.length());

        layout.setVisibility(View.VISIBLE);
        editText.requestFocus();
        SoftInputUtil.showSoftInput((Activity) context, editText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The listener is optional; without one the input is simply discarded and the
                // panel still hides.
                if (this.clickListener != null) {
                    this.clickListener.onInput(getInputText());
                }
                hide();
                break;
            // Matches when the wrapped layout itself has this id, as it does in the parent screen,
            // so a tap outside the input dismisses it.
            case R.id.rl_bottom_et_root:
                hide();
                break;
        }
    }

    public interface OnClickLsn {
        void onInput(String string);
    }
}
