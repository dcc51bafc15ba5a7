/*
 * Fills a student's card as a teacher sees it: a number row, a department row, the contact section
 * and the guardian list. bindData writes seniority and department into their rows and passes
 * member and user bean to ContactLayout. It forwards the member's labels, with the group id and
 * permission, to GuardianLayout, which uses them when a guardian is tapped. The department row
 * starts hidden in initView and shows only when bindData finds a department.
 */
package com.drarotix.qun.activity.userinfo.viewlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.widget.MySetItemView;

import java.util.ArrayList;

/**
 * 老师看学生的名片信息
 */
public final class StudentCardLayout extends FrameLayout {

    Context context;
    MySetItemView numberItem, dutyItem;
    ContactLayout contactLayout;
    GuardianLayout guardianLayout;

    public StudentCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public StudentCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentCardLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating into this frame attaches the children directly, so the nested contact and
        // guardian views are the ones declared in layout_student_card.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_student_card, this);
        numberItem = v.findViewById(R.id.viewNumber);
        dutyItem = v.findViewById(R.id.viewDuty);
        contactLayout = v.findViewById(R.id.contactViewController);
        guardianLayout = v.findViewById(R.id.guardianViewController);

        numberItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        numberItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        numberItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        numberItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));

        dutyItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        dutyItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        dutyItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dutyItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));

        dutyItem.setVisibility(GONE);
    }

    public void bindData(Member member, MyUserBean myUserBean, String qunId, QunPermission permission) {
        int seniority = member.getSeniority();
        String strSen = String.valueOf(seniority);
        // A seniority of 0 is shown as -- instead of the digit; for example, 0 becomes -- and 12
        // stays 12.
        if (seniority == 0) {
            strSen = "--";
        }
        numberItem.setRightTxt(strSen); //学号 ｜ 工号
        // The department text is set even when empty; the check at the end of bindData decides
        // whether the row is seen.
        dutyItem.setRightTxt(member.getDepartment());               //科目｜职位

        //手机号
        contactLayout.bind(member, myUserBean);

        // The member's labels serve as the guardian list; when Macro reports it empty,
        // GuardianLayout shows its no-guardians text and clears its adapter.
        ArrayList<Member> parents = member.getLabels();
        guardianLayout.bindParents(parents, qunId, permission);

        // Visibility is switched on here when there is a department and set back to GONE otherwise,
        // so a view reused for a member without a department hides the row.
        if (!TextUtils.isEmpty(member.getDepartment())) {
            dutyItem.setVisibility(VISIBLE);
        } else {
            dutyItem.setVisibility(GONE);
        }
    }
}
