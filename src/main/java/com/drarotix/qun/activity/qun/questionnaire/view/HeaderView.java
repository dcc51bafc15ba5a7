package com.drarotix.qun.activity.qun.questionnaire.view;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Holds the header's title, date, totals and expand toggle. Views are set from outside through the
 * setters, not inflated here.
 */
public final class HeaderView extends LinearLayout {
    private TextView title;
    private TextView date;
    private TextView totalInformant;
    private TextView totalQuestion;
    private ToggleButton toggleExpand;

    /**
     * Passes a null Context to super, so this constructor cannot build a working view.
     */
    protected HeaderView() {
        super(null);
    }

    /**
     * Static accessor so HeaderView$1 in the same package can read the private expandListener.
     */
    static OnAllExpandListener getExpandListener(HeaderView view) {
        return view.expandListener;
    }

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

    public void setToggle_expand(ToggleButton toggleExpand) {
        this.toggleExpand = toggleExpand;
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
}
