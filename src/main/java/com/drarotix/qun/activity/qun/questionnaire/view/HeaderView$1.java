package com.drarotix.qun.activity.qun.questionnaire.view;

import android.widget.CompoundButton;

import com.drarotix.qun.R;

/**
 * Toggle handler: it switches the label between "fold all" and "expand all", then forwards the
 * state to the header's listener if one is set.
 */
class HeaderView$1 implements CompoundButton.OnCheckedChangeListener {
    HeaderView headerView;

    HeaderView$1() {
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isExpand) {
        if (isExpand) {
            compoundButton.setText(R.string.str_fold_all);
        } else {
            compoundButton.setText(R.string.str_expand_all);
        }

        if (HeaderView.getExpandListener(headerView) != null) {
            HeaderView.getExpandListener(headerView).onExpandChanged(isExpand);
        }
    }
}
