/*
 * Shows the same row as TargetLabelSetView, but fills it from a LabelsModel:
 * QunLabelUtil.joinSelectedLabelTitles turns the model's labels into the text shown. An empty
 * result shows a default string and hides the delete icon. After setClickListener has registered
 * both views, taps on the icon call onDeleteClick and taps on the row call onContentClick.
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
import com.drarotix.qun.activity.weibo.model.LabelsModel;
import com.drarotix.qun.utils.QunLabelUtil;
import com.drarotix.qun.utils.ValueUtil;

public final class TargetLabelView extends LinearLayout implements View.OnClickListener, IViewLabels<LabelsModel> {
    private TextView labelText;
    private ImageView deleteButton;
    private IViewLabels.OnClickListener listener;


    public TargetLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public TargetLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TargetLabelView(Context context) {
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
    public void setLabel(LabelsModel model) {
        // model must not be null, because it is dereferenced at once.
        String text = QunLabelUtil.joinSelectedLabelTitles(model.getLabels());
        boolean isNotEmpty = ValueUtil.isNotEmpty(text);
        labelText.setText(isNotEmpty ? text : ValueUtil.getStringById(R.string.XNW_AddQuickLogActivity_27));
        // INVISIBLE keeps the icon's space in the row when nothing is selected.
        deleteButton.setVisibility(isNotEmpty ? VISIBLE : INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set; only the icon and the row are registered, so
        // v is one of the two.
        if (listener != null) {
            if (v.equals(deleteButton)) {
                listener.onDeleteClick();
            } else if (v.equals(this)) {
                listener.onContentClick();
            }
        }
    }


    @Override
    public void setClickListener(IViewLabels.OnClickListener listener) {
        this.listener = listener;
        // The row itself is registered, so a tap on the row away from the icon becomes a content
        // tap.
        setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

}
