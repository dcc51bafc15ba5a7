package com.drarotix.qun.view.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.punch.model.SceneItem;

/**
 * Dialog that adds a punch scene or edits one: a name field, the remind types of
 * R.array.scene_item (remind_type 0..3) and Cancel / Confirm. Confirm with a non-empty name hands
 * the scene to the listener: a new SceneItem (itemId 0) when adding, the given item when editing.
 */
public final class MyAlertDialogAddScene extends Dialog {

    public interface OnSelectListener {
        void onSelect(SceneItem sceneItem);
    }

    private final SceneItem sceneItem;
    private OnSelectListener onSelectListener;

    public MyAlertDialogAddScene(Context context) {
        this(context, null);
    }

    public MyAlertDialogAddScene(Context context, SceneItem item) {
        super(context);
        this.sceneItem = item != null ? item : new SceneItem();
        if (item != null) {
            setTitle(R.string.modify_target_scene);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        initView(context);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void initView(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        final EditText nameEdit = new EditText(context);
        nameEdit.setSingleLine(true);
        if (sceneItem.name != null) {
            nameEdit.setText(sceneItem.name);
            nameEdit.setSelection(nameEdit.length());
        }
        root.addView(nameEdit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final RadioGroup remindGroup = new RadioGroup(context);
        String[] remindTypes = context.getResources().getStringArray(R.array.scene_item);
        for (int i = 0; i < remindTypes.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(remindTypes[i]);
            remindGroup.addView(button);
        }
        int checked = Math.max(0, Math.min(sceneItem.remindType, remindTypes.length - 1));
        remindGroup.check(checked + 1);
        root.addView(remindGroup);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(v -> dismiss());
        Button okButton = new Button(context);
        okButton.setText(R.string.confirm);
        okButton.setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                nameEdit.requestFocus();
                return;
            }
            sceneItem.name = name;
            sceneItem.remindType = Math.max(0, remindGroup.getCheckedRadioButtonId() - 1);
            if (onSelectListener != null) {
                onSelectListener.onSelect(sceneItem);
            }
            dismiss();
        });
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);

        setContentView(root);
    }
}
