/*
 * Turns each finished edit into the helper's keyword. Unchanged text is ignored. Otherwise the
 * keyword is stored and handed to the filter listener if one is set. A tip row reading the search
 * label plus the keyword is then shown, or hidden when the keyword is empty.
 */
package com.drarotix.qun.activity.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.T;

class KeywordWatcher implements TextWatcher {

    SearchAddMore3Helper helper;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The equality check stops repeat filtering when the field is set to text it already
        // holds.
        if (text.equals(helper.keyword)) {
            return;
        }
        helper.setKeyword(text);
        if (helper.filterListener != null) {
            helper.filterListener.setFilter(helper.keyword);
        }
        if (T.isNotEmpty(helper.keyword)) {
            helper.tipView.setText(helper.context.getResources().getString(R.string.search_str) + ": " + helper.keyword);
            helper.tipLayout.setVisibility(View.VISIBLE);
        } else {
            helper.tipLayout.setVisibility(View.GONE);
        }
    }
}
