/*
 * Shows the titles of the selected labels in a clickable row with a delete icon. Clicking the row
 * opens the label selection screen through StartActivityUtils with the current labels, qunId and
 * labelCount. The caller passes the returned Intent to setSelectLabel, which replaces the
 * selection and refreshes the text and icon. The delete icon clears the selection, and
 * getLabelList returns the selected IDs joined by QunLabelUtil.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.LabelsModel;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.QunLabelUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.io.Serializable;
import java.util.List;

public final class LabelSelectView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private TextView labelText;
    private ImageView deleteIcon;

    private LabelsModel labelsModel;
    /**
     * Limit passed to the selection screen; 5 unless setLabelCount changes it.
     */
    private int labelCount = 5;
    /**
     * Passed to the selection screen, so setQunId should be called before the row can be clicked.
     */
    private long qunId;

    public LabelSelectView(Context context) {
        super(context);
        init(context);
    }

    public LabelSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        labelsModel = new LabelsModel();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.write_label_select, this);
        labelText = view.findViewById(R.id.tv_privacy_permission);
        deleteIcon = view.findViewById(R.id.iv_rizhi_label_delete);
        // Hidden at first because nothing is selected yet.
        deleteIcon.setVisibility(GONE);
        bindListeners();
    }

    private void bindListeners() {
        setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    /**
     * With no titles the placeholder string is shown and the icon hidden; otherwise the joined
     * titles are shown with the icon.
     */
    private void refreshLabel() {
        String selectedLabels = QunLabelUtil.joinSelectedLabelTitles(labelsModel.getLabels());
        boolean isNotEmpty = T.isNotEmpty(selectedLabels);
        labelText.setText(!isNotEmpty ? T.getStringById(R.string.XNW_AddQuickLogActivity_27) : selectedLabels);
        deleteIcon.setVisibility(isNotEmpty ? VISIBLE : GONE);
    }

    public String getLabelList() {
        return QunLabelUtil.joinSelectedLabelIds(labelsModel.getLabels());
    }

    @Override
    public void onClick(View v) {
        // The delete icon has its own listener, so tapping it clears the selection without opening
        // the selection screen.
        if (v.equals(deleteIcon)) {
            labelsModel.clearLabels();
            refreshLabel();
        } else if (v.equals(this)) {
            // The label list is cast to Serializable to travel in the Intent, so the list held by
            // LabelsModel must be serializable.
            StartActivityUtils.openLabelMgrListWithLimit(context, 1428, qunId, true, (Serializable) labelsModel.getLabels(), "direct_sel_label", labelCount);
        }
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setQunId(long qunId) {
        this.qunId = qunId;
    }

    public void setSelectLabel(Intent data) {
        // Clearing first means a result without a non-empty "selected_list" leaves nothing
        // selected.
        labelsModel.clearLabels();
        List<QunLabelData> select_list = (List<QunLabelData>) data.getSerializableExtra("selected_list");
        if (T.isNonEmptyList(select_list)) {
            labelsModel.setLabels(select_list);
        }
        refreshLabel();
    }
}
