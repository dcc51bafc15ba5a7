/*
 * A horizontal row that shows the chosen label text with a delete icon and backs the label-set
 * view of the write contract. An empty label shows a default string and hides the icon. Once
 * setClickListener has wired both views, taps on the row go to onContentClick and taps on the icon
 * go to onDeleteClick.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.utils.ValueUtil;

public final class TargetLabelSetView extends LinearLayout implements View.OnClickListener, IContractWriteWeibo.IViewLabels {
    private TextView labelText;
    private ImageView deleteButton;
    private IContractWriteWeibo.IViewLabels.OnClickListener listener;


    public TargetLabelSetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public TargetLabelSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TargetLabelSetView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View v = LayoutInflater.from(context).inflate(R.layout.write_label_select, this);
        labelText = v.findViewById(R.id.tv_privacy_permission);
        deleteButton = v.findViewById(R.id.iv_rizhi_label_delete);
    }


    @Override
    public void setLabelText(String text) {
        boolean isNotEmpty = ValueUtil.isNotEmpty(text);
        labelText.setText(isNotEmpty ? text : ValueUtil.getStringById(R.string.XNW_AddQuickLogActivity_27));
        // INVISIBLE keeps the icon's space in the row when no label is set.
        deleteButton.setVisibility(isNotEmpty ? VISIBLE : INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Before setClickListener runs, nothing is forwarded. After that, v is either the delete
        // icon or this row, because those are the only views registered with this handler.
        if (listener != null) {
            if (v.equals(deleteButton)) {
                listener.onDeleteClick();
            } else if (v.equals(this)) {
                listener.onContentClick();
            }
        }
    }


    @Override
    public void setClickListener(IContractWriteWeibo.IViewLabels.OnClickListener listener) {
        this.listener = listener;
        // Registers the row itself, so a tap on the row, away from the icon, counts as a content
        // tap.
        setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Shows or hides the parent, not this view, so the view must sit inside a parent View.
     * INVISIBLE keeps the parent's space in the layout.
     */
    @Override
    public void setVisibility(boolean shown) {
        ((View) getParent()).setVisibility(shown ? VISIBLE : INVISIBLE);
    }


}
