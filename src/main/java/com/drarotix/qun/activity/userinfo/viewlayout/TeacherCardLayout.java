/*
 * Fills a teacher's card as another teacher sees it: one row holding the phone number, plus a
 * ContactLayout for further contact details. bindData sets the row text, swapping in a fallback
 * string resource when Macro.isNotEmptyString rejects the phone, then binds the contact section
 * with the same member and user bean.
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

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 老师看老师的名片信息
 */
public final class TeacherCardLayout extends LinearLayout {

    Context context;
    MySetItemView teacherItem;
    ContactLayout contactLayout;

    public TeacherCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public TeacherCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Vertical orientation is set before inflate(…, this) adds the phone row and the contact
        // section, so they stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_teacher_card, this);
        teacherItem = v.findViewById(R.id.viewTeacher);
        contactLayout = v.findViewById(R.id.contactViewController);

        teacherItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        teacherItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        teacherItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        teacherItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));
    }

    public void bindData(Member member, MyUserBean myUserBean) {
        /** 设置手机号 */
        String phone = member.getPhone();
        // A rejected phone is replaced by the same fallback resource that OtherCardLayout uses for
        // an unmatched role, instead of leaving the right-hand text empty.
        if (!Macro.isNotEmptyString(phone)) {
            phone = context.getString(R.string.XNW_QunCardActivity_2);
        }
        teacherItem.setRightTxt(phone);
        contactLayout.bind(member, myUserBean);
    }
}
