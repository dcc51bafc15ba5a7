/*
 * A vertical card that inflates a nickname row and a nested ContactLayout. The nickname row is
 * styled like the contact rows, with left text at 17dp in black_31 and right text at 15dp in
 * gray_99. bind() shows the member's nickname and passes the member and user bean on to
 * ContactLayout.bind, which decides which contact rows appear.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 通用类型用户联系人视图
 *
 */
public final class CommonCardLayout extends LinearLayout{
    Context context;

    MySetItemView nickItem;
    ContactLayout contactLayout;

    public CommonCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public CommonCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_card, this);
        nickItem = view.findViewById(R.id.viewNick);
        // These sizes and colours are the same ones ContactLayout applies to its rows, so the
        // nickname row matches them.
        nickItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        nickItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        nickItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nickItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));
        contactLayout = view.findViewById(R.id.contactViewController);
    }

    /**
     * Neither argument may be null, because getNickname is called here and ContactLayout.bind
     * reads the user bean's level, id, privacy and contact directly.
     */
    public void bind(Member member, MyUserBean userBean) {
        nickItem.setRightTxt(member.getNickname());
        contactLayout.bind(member, userBean);
    }
}
