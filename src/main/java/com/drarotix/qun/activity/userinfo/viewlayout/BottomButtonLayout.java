/*
 * A bottom bar holding add and send buttons whose visibility comes from the user's level value.
 * bind() hides both buttons first. On the current user's own profile it stops there and leaves the
 * bar's own visibility unchanged. Otherwise it makes the bar visible, shows send unless the level
 * is 4, and shows add only for level 0 or 2. updateWidths() then makes a button that is left alone
 * fill the bar.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.utils.AppUtils;

/**
 * 底部按钮
 *
 */
public final class BottomButtonLayout extends LinearLayout{

    Button btnSend;
    Button btnAdd;
    Context context;

    public BottomButtonLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }

    private void initViews() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_button, this);
        btnAdd = view.findViewById(R.id.btnAdd);
        btnSend = view.findViewById(R.id.btnSend);
    }

    /**
     * Both widths start at 0, and only a button whose partner is GONE gets MATCH_PARENT. For
     * example, level 1 shows send alone, so send gets MATCH_PARENT; level 2 shows both, so both
     * keep width 0.
     */
    private void updateWidths() {
        btnSend.getLayoutParams().width = 0;
        btnAdd.getLayoutParams().width = 0;

        if (btnSend.getVisibility() == View.GONE) {
            btnAdd.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
        if (btnAdd.getVisibility() == View.GONE) {
            btnSend.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
    }

    public void bind(MyUserBean userBean) {
        // Hiding both buttons first means an early return for the user's own profile shows
        // neither.
        btnSend.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        if (userBean.getId() == AppUtils.getCurrentUid()) {
            return;
        }
        setVisibility(View.VISIBLE);
        int status = userBean.getLevel(); //用户状态 (the "is_follow" relation, kept as level)
        // Level 4 hides send and also hides add, since 4 is neither 0 nor 2, leaving the bar
        // empty.
        btnSend.setVisibility((status == 4) ? View.GONE
                : View.VISIBLE);
        btnAdd.setVisibility(((status == 2)
                || (status == 0)) ? View.VISIBLE
                : View.GONE);
        updateWidths();
    }

    public Button getBtnAdd() {
        return btnAdd;
    }

    public Button getBtnSend(){
        return btnSend;
    }
}
