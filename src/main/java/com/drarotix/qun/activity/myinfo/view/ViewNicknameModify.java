/*
 * Nickname version of the info-edit view. After the parent constructor inflates the layout, this
 * class's own initView sets the title and hint and caps input at 16 characters.
 */
package com.drarotix.qun.activity.myinfo.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drarotix.qun.R;

/**
 * 功能：昵称修改
 */
public final class ViewNicknameModify extends ViewInfoModify {
    public ViewNicknameModify(Context context) {
        super(context);
    }

    public ViewNicknameModify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.title.setText(R.string.str_title_nickname_modify);
        this.editText.setHint(R.string.str_title_nickname_modify);
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(16);
        this.editText.setFilters(new InputFilter[]{lengthfilter});
    }

    /**
     * With no previous nickname, the raw text must be non-empty and contain neither '@' nor '/'.
     * Otherwise the trimmed text must also differ from infoOld. For example, with infoOld "Tom",
     * typing " Tom " trims to "Tom" and leaves confirm disabled, while "Tom2" enables it.
     */
    protected void updateConfirmState(String str) {
        if (TextUtils.isEmpty(infoOld)) {
            confirmButton.setEnabled((str.length() > 0) && !str.contains("@") && !str.contains("/"));
        } else {
            confirmButton.setEnabled(!infoOld.equals(str.trim()) && (str.trim().length() > 0) && !str.trim().contains("@") && !str.trim().contains("/"));
        }
    }
}
