/*
 * Header for a questionnaire result screen that holds its title, date, totals and an expand-all
 * toggle as views handed in through setters rather than inflated here. Passing a toggle attaches
 * toggleListener. On each change it relabels the toggle between the fold-all and expand-all
 * strings and forwards the new state to the OnAllExpandListener, if one is set.
 */
package com.drarotix.qun.activity.qun.questionnaire.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drarotix.qun.R;

public final class HeaderView extends LinearLayout {
    private TextView title;
    private TextView date;
    private TextView totalInformant;
    private TextView totalQuestion;
    private ToggleButton toggleExpand;

    protected HeaderView() {
        super(null);
    }

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checked means expanded, so the label then offers to fold all; unchecked offers to expand
     * all. The listener is read at call time, so it may be set before or after the toggle.
     */
    private final CompoundButton.OnCheckedChangeListener toggleListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean isExpand) {
            if (isExpand) {
                compoundButton.setText(R.string.str_fold_all);
            } else {
                compoundButton.setText(R.string.str_expand_all);
            }

            if (expandListener != null) {
                expandListener.onExpandChanged(isExpand);
            }
        }
    };

    public ToggleButton getToggle_expand() {
        return toggleExpand;
    }

    public TextView getTv_date() {
        return date;
    }

    public TextView getTv_title() {
        return title;
    }

    public TextView getTv_total_informant() {
        return totalInformant;
    }

    public TextView getTv_total_question() {
        return totalQuestion;
    }

    /**
     * The label is only rewritten on a later state change, so the toggle keeps its current text
     * until first switched. Passing null stores null and attaches nothing.
     */
    public void setToggle_expand(ToggleButton toggleExpand) {
        this.toggleExpand = toggleExpand;
        if (toggleExpand != null) {
            toggleExpand.setOnCheckedChangeListener(toggleListener);
        }
    }

    public void setTv_date(TextView date) {
        this.date = date;
    }

    public void setTv_title(TextView title) {
        this.title = title;
    }

    public void setTv_total_informant(TextView informant) {
        this.totalInformant = informant;
    }

    public void setTv_total_question(TextView question) {
        this.totalQuestion = question;
    }

    public interface OnAllExpandListener {
        void onExpandChanged(boolean isExpand);
    }

    private OnAllExpandListener expandListener;

    public void setOnAllExpandListener(OnAllExpandListener expandListener) {
        this.expandListener = expandListener;
    }
}
