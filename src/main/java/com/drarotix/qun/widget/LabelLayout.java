/*
 * Shows labels as a horizontal row of single-line, ellipsized grey text chips, rebuilding all
 * children each time setLabelList accepts a list.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.DensityUtil;

import java.util.List;

public final class LabelLayout extends LinearLayout {

    private final Context context;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The row takes the full width and wraps its height.
        setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One LayoutParams with a 10 dp left margin is shared by every chip after the first, so the
     * first sits at the start and each later chip is spaced from the one before it.
     */
    private void addLabels(List<QunLabelData> labelList) {
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(context, 10);
        layoutParams.setMargins(margin, 0, 0, 0);//设置margin左
        for (int i = 0; i < labelList.size(); i++) {
            TextView tvLabel = new TextView(context);
            tvLabel.setSingleLine(true);
            tvLabel.setEllipsize(TextUtils.TruncateAt.END);
            tvLabel.setTextColor(ContextCompat.getColor(context, R.color.gray_99));
            tvLabel.setBackgroundResource(R.drawable.shape_round_grey);
            tvLabel.setText(labelList.get(i).title);
            if (i != 0) {
                tvLabel.setLayoutParams(layoutParams);
            }
            addView(tvLabel);
        }
    }

    public void setLabelList(List<QunLabelData> labelList) {
        // When Macro.isNotEmptyList rejects the list, the existing chips are kept rather than
        // cleared.
        if (!Macro.isNotEmptyList(labelList)) return;
        addLabels(labelList);
    }
}
