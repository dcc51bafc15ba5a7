/*
 * Shows a confirmation dialog before commenting on material, with a "don't ask again" checkbox
 * row. The row's tag holds the checkbox state as a Boolean and is kept in step with the icon's
 * selected state. The row click flips both. Confirm first runs the listener set by
 * setConfirmListener, then saves the prompt preference for the current group and dismisses. Cancel
 * only dismisses and saves nothing.
 */
package com.drarotix.qun.activity.qun.evaluation.material;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.SharedAccountHelper;

public final class MaterialCommentPromptDialog extends Dialog {

    private final View mContentView;

    private View.OnClickListener confirmListener;

    public MaterialCommentPromptDialog(Context context, int theme) {
        super(context, theme);
        mContentView = LayoutInflater.from(context).inflate(
                R.layout.alert_dialog_layout_with_checkbox, null);
        setContentView(mContentView);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is 80% of the screen width; on a 1080-pixel-wide screen that is 864 pixels.
        params.width = Double.valueOf(ScreenUtils.getScreenWidth(context) * 0.8d).intValue();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        ((TextView) mContentView.findViewById(R.id.message_txt)).setText(R.string.prompt_comment_material_text);
        ((TextView) mContentView.findViewById(R.id.tv_choose)).setText(R.string.prompt_comment_material_no_again);

        final LinearLayout choiceLayout = mContentView.findViewById(R.id.llayout_choose);
        final ImageView choiceIcon = mContentView.findViewById(R.id.iv_choose);
        choiceIcon.setSelected(true);

        Button cancelButton = mContentView.findViewById(R.id.negative_btn);
        Button confirmButton = mContentView.findViewById(R.id.positive_btn);
        confirmButton.setText(R.string.comment_material);
        choiceLayout.setTag(true);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                // The stored value is the inverse of the checkbox, so a checked box saves false
                // and an unchecked one saves true.
                SharedAccountHelper.setPromptCommentMaterial(getContext(),
                        OnlineData.getCurrentGidFor(), !(boolean) choiceLayout.getTag());
                dismiss();
            }
        });
        choiceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Icon and tag are always flipped together; the confirm handler reads only the
                // tag.
                if ((boolean) choiceLayout.getTag()) {
                    choiceIcon.setSelected(false);
                    choiceLayout.setTag(false);
                } else {
                    choiceIcon.setSelected(true);
                    choiceLayout.setTag(true);
                }
            }
        });
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Hiding the row does not change its tag, so a hidden checkbox still counts as checked when
     * confirm is pressed.
     */
    public void setChoiceVisible(boolean show) {
        if (mContentView == null) {
            return;
        }
        mContentView.findViewById(R.id.llayout_choose).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
