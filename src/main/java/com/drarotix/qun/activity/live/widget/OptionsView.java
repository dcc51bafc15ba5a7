/*
 * Builds a vertical list of answer options, one inflated row per OptionCell, each with a
 * MagicButton, the option text and an optional vote bar. setOptions replaces everything and
 * rerenders. Row clicks toggle the button's checked state, which is written into the same
 * OptionCell objects held in cells. Mode 0 allows a single choice and any other mode allows
 * several. getCheckedIds reads the checked flags back as a comma-separated id string.
 */
package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.OptionCell;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 非填空题的选项绘制
 */

public class OptionsView extends LinearLayout {

    private Context context;
    private boolean clickable;
    private boolean showProgress;
    private int mode;
    private List<OptionCell> cells;
    private List<Integer> positions = new ArrayList<>();

    public OptionsView(Context context) {
        this(context, null);
    }

    public OptionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(getResources().getColor(R.color.white));
        setPadding(DensityUtil.dip2px(this.context, 15), 0, DensityUtil.dip2px(this.context, 15), 0);
        setOrientation(LinearLayout.VERTICAL);

        if (cells == null) {
            cells = new ArrayList<>();
        }
    }

    /**
     * @param options        选项数据
     * @param mode           模式 0：单选 其他：多选
     * @param showProgress   是否显示进度条模式
     * @param clickable      是否可以点击
     */
    public void setOptions(List<OptionCell> options, int mode, boolean showProgress, boolean clickable) {
        // Everything from a previous call is discarded first. cells then holds the caller's own
        // OptionCell objects, so checking an option changes the caller's cells too.
        positions.clear();
        cells.clear();
        removeAllViews();

        this.clickable = clickable;
        if (T.isNotEmpty(options)) {
            cells.addAll(options);
        }
        this.mode = mode;
        this.showProgress = showProgress;
        renderOptions();
    }

    /**
     * 绘制选项
     */
    private void renderOptions() {
        for (int i = 0; i < cells.size(); i++) {
            OptionCell cell = cells.get(i);
            // Inflating with a null root drops the XML root's layout_ attributes, and addView then
            // gives the row this layout's default params.
            View inflate = LayoutInflater.from(context).inflate(R.layout.itemview_option, null);
            LinearLayout llOptions = inflate.findViewById(R.id.ll_options);
            // Every row except the last gets 15dp of bottom padding as spacing.
            if (i != cells.size() - 1) {
                llOptions.setPadding(0, 0, 0, DensityUtil.dip2px(context, 15));
            }
            addView(inflate);

            MagicButton magicButton = inflate.findViewById(R.id.magicButton);
            TextView textView = inflate.findViewById(R.id.tv_option_str);
            View ll_progress = inflate.findViewById(R.id.ll_progress);
            View leftSpace = inflate.findViewById(R.id.leftSpace);
            Space rightSpace = inflate.findViewById(R.id.rightSpace);
            TextView choseNumber = inflate.findViewById(R.id.tv_current_num);
            magicButton.setData(cell);
            magicButton.setEnabled(clickable);
            textView.setText(cell.content);
            ll_progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            if (showProgress) {
                // The bar is split by weights. With choseNumber 3 and totalNumber 10 the weights
                // are 3 against 7, so the coloured part fills 30%. With choseNumber 0 or less they
                // are 2 against 100, which leaves only a short stub.
                LinearLayout.LayoutParams state = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 1), cell.choseNumber <= 0 ? 2 : cell.choseNumber);
                // 对比是否是正确答案
                if (cell.isRight == 1) {
                    leftSpace.setBackgroundColor(context.getResources().getColor(R.color.color_3ad48a));
                } else if (cell.isRight == 0 && cell.isChecked) {
                    leftSpace.setBackgroundColor(context.getResources().getColor(R.color.color_ff7272));
                } else {
                    leftSpace.setBackgroundColor(context.getResources().getColor(R.color.bg_cccccc));
                }
                leftSpace.setLayoutParams(state);
                rightSpace.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 1), cell.choseNumber <= 0 ? 100 : cell.totalNumber - cell.choseNumber));
                String str = cell.choseNumber + context.getString(R.string.vote_detail_item_desc0);
                choseNumber.setText(str);
            }

            inflate.setOnClickListener(clickListener);
            // The tag lets the click listener reach this row's button without searching the row
            // again.
            inflate.setTag(magicButton);
            positions.add(i);
        }
    }

    /**
     * Changes only the flag the click listener checks. The buttons keep the enabled state set in
     * renderOptions.
     */
    public void setCanClickable(boolean canClickable) {
        clickable = canClickable;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!clickable) {
                return;
            }
            MagicButton magicButton = (MagicButton) v.getTag();
            boolean isChecked = magicButton.isChecked();
            // Single choice: isChecked was read before all buttons are cleared. Clicking the
            // already checked option therefore leaves nothing checked, while clicking another one
            // moves the check to it. In other modes only the clicked option toggles.
            if (mode == 0) {
                for (int i = 0; getChildCount() > 0 && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    MagicButton view = child.findViewById(R.id.magicButton);
                    view.setChecked(false);
                }
            }
            magicButton.setChecked(!isChecked);
        }
    };

    /**
     * 获取已选的option的id，以逗号分隔
     */
    public String getCheckedIds() {
        StringBuffer ids = new StringBuffer();
        for (int i = 0; cells.size() > 0 && i < cells.size(); i++) {
            if (cells.get(i).isChecked) {
                ids.append(cells.get(i).id);
                ids.append(",");
            }
        }

        String ret = ids.toString();
        // Drops the trailing comma. Checked ids 3 and 7 give "3,7", and no checked option gives an
        // empty string.
        if (ret.endsWith(",") && ret.length() > 1) {
            ret = ret.substring(0, ret.length() - 1);
        }

        return ret;
    }
}
