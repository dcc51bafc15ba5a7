/*
 * Shows the card for a group member with no specific identity: a row naming the member's role in
 * the group, plus a ContactLayout. bindData reads the permission, member, user bean and uid from a
 * Bundle by key, fills the role row and binds the contact section. It then makes the identity row
 * tappable only at teacher permission level 3. getViewIdentity returns that row and leaves its
 * click handling to the caller.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.os.Bundle;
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
import com.drarotix.qun.activity.userinfo.utils.PermissionUtil;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 未指定身份时显示
 */
public final class OtherCardLayout extends LinearLayout {

    Context context;
    MySetItemView identityItem;
    ContactLayout contactLayout;

    public OtherCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public OtherCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Orientation is set before inflate(…, this) adds the layout's children straight into this
        // LinearLayout, so they stack vertically.
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_other_card, this);
        identityItem = v.findViewById(R.id.viewIdentity);
        contactLayout = v.findViewById(R.id.contactViewController);

        identityItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        identityItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
    }

    public void bindData(Bundle bundle) {
        QunPermission permission = bundle.getParcelable("permission");
        Member member = bundle.getParcelable("member");
        MyUserBean myUserBean = bundle.getParcelable("myUserBean");
        String sUid = bundle.getString("uid");

        /** 设置群内职务 */
        String role = context.getString(R.string.XNW_QunCardActivity_2);
        // The Bundle must carry a member, because getRole is called on it with no null check.
        switch (member.getRole()) {
            case 1:
                role = context.getResources().getString(R.string.str_parents);
                break;
            case 2:
                role = context.getResources().getString(R.string.str_student);
                break;
            case 3:
                role = context.getResources().getString(R.string.str_parents);
                break;
        }
        identityItem.setRightTxt(role);
        contactLayout.bind(member, myUserBean);

        //设置身份
        if (PermissionUtil.getTeacherPermissionLevel(permission, sUid) == 3) {
            identityItem.getRightImage().setVisibility(VISIBLE);
            identityItem.setBackgroundResource(R.drawable.my_set_item_middle_selector);
            identityItem.setClickable(true);
        } else {
            identityItem.getRightImage().setVisibility(GONE);
            identityItem.setBackgroundResource(R.drawable.my_set_item_bg_middle);
            identityItem.setClickable(false);
        }
    }


    public MySetItemView getViewIdentity() {
        return identityItem;
    }

}
