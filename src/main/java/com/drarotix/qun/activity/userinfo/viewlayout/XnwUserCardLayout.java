/*
 * Shows a user's account and numeric ID as two styled label/value rows above a contact section, in
 * a vertical LinearLayout that inflates its own children. All constructors chain into the
 * three-argument one, which sets the orientation and runs initView, so the rows exist and are
 * styled before any bindUser call. bindUser then fills the values from a MyUserBean and hides the
 * contact item.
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
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.widget.MySetItemView;

public final class XnwUserCardLayout extends LinearLayout {

    //账号ID
    MySetItemView viewID;
    //账号
    MySetItemView viewAccount;
    //联系方式
    ContactLayout contactViewController;
    /**
     * Kept from the constructor for inflation and colour lookups in initView.
     */
    Context mContext;

    public XnwUserCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public XnwUserCardLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XnwUserCardLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search its new children.
        View contentView = inflater.inflate(R.layout.layout_xnw_user_card, this);
        viewAccount = contentView.findViewById(R.id.viewAccount);
        viewID = contentView.findViewById(R.id.viewID);
        contactViewController = contentView.findViewById(R.id.contactViewController);

        // Both rows share one style: labels 17sp in black_31, values 15sp in gray_99, given in
        // scaled pixels so they follow the user's font setting.
        viewAccount.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewAccount.getLeftTextView().setTextColor(ContextCompat.getColor(mContext, R.color.black_31));
        viewAccount.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        viewAccount.getRightTextView().setTextColor(ContextCompat.getColor(mContext, R.color.gray_99));
        viewID.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        viewID.getLeftTextView().setTextColor(ContextCompat.getColor(mContext, R.color.black_31));
        viewID.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        viewID.getRightTextView().setTextColor(ContextCompat.getColor(mContext, R.color.gray_99));

    }

    public void bindUser(MyUserBean bean) {
        viewAccount.setRightTxt(bean.getAccount());
        // The ID is numeric, so it is turned into text first, e.g. 1024 becomes "1024".
        viewID.setRightTxt(String.valueOf(bean.getId()));
        contactViewController.bind(null, bean);
        // Hidden after bind runs, so the contact item stays gone whatever visibility bind left on
        // it.
        contactViewController.contactItem.setVisibility(GONE);
    }
}
