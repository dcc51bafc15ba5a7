/*
 * Shows up to three contact rows, for mobile, email and a member contact, and each stays hidden
 * until bind decides. bind() stores the member and user bean, and then fills the contact row from
 * the member. It fills mobile and email through bindItem, which checks PrivacyVisibilityHelper
 * against the matching privacy setting, and finally picks the backgrounds. Tapping the mobile or
 * contact row opens DialogUtil's jump confirmation with that row's value, while the email row has
 * no click listener. On the user's own profile, each row gets a suffix naming its privacy scope.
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

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.userinfo.PrivacyVisibilityHelper;
import com.drarotix.qun.activity.userinfo.model.Member;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.activity.userinfo.utils.DialogUtil;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 联系方式
 *
 */
public final class ContactLayout extends FrameLayout implements View.OnClickListener{

    Context context;

    MySetItemView mobileItem;
    MySetItemView emailItem;
    MySetItemView contactItem;

    /**
     * The member and user bean are kept after bind because updateBackgrounds and onClick read them
     * later.
     */
    Member member;
    MyUserBean userBean;


    public ContactLayout(@NonNull Context context) {
        this(context, null);
    }

    public ContactLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * A row whose value is empty gets the plain middle background instead of the selector. When
     * the stored bean is null, the selector is used.
     */
    private void updateBackgrounds() {

        if (userBean != null && !Macro.isNotEmptyString(userBean.getContact().getMobile())) {
            mobileItem.setBackgroundResource(R.drawable.my_set_item_bg_middle);
        } else {
            mobileItem.setBackgroundResource(R.drawable.my_set_item_middle_selector);
        }

        if (member != null && !Macro.isNotEmptyString(member.getContact().getContact())) {
            contactItem.setBackgroundResource(R.drawable.my_set_item_bg_middle);
        } else {
            contactItem.setBackgroundResource(R.drawable.my_set_item_middle_selector);
        }
    }

    private void initViews() {
        // With a null root, the XML root's layout params are dropped, and addView gives the child
        // FrameLayout's default params, which are MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_contact, null);
        addView(view);
        mobileItem = view.findViewById(R.id.viewMobile);
        emailItem = view.findViewById(R.id.viewEmail);
        contactItem = view.findViewById(R.id.viewContact);

        mobileItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mobileItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        mobileItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mobileItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));

        emailItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        emailItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        emailItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        emailItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));

        contactItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        contactItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        contactItem.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contactItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));

        mobileItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);

        // Every row starts hidden, so nothing shows before bind.
        mobileItem.setVisibility(GONE);
        emailItem.setVisibility(GONE);
        contactItem.setVisibility(GONE);
    }

    /**
     * A null member leaves the contact row as it was. Otherwise the row is shown only when the
     * contact value is non-empty.
     */
    public void updateContact(Member member) {
        if (member == null)
            return;
        String value = member.getContact().getContact();
        contactItem.setRightTxt(value);
        contactItem.setVisibility(Macro.isNotEmptyString(value) ? VISIBLE : GONE);
    }


    /**
     * The fields are assigned before anything else because updateBackgrounds and later clicks read
     * them. The user bean must be non-null, since its level and id are read below.
     */
    public void bind(Member member, MyUserBean userBean) {
        this.userBean = userBean;
        this.member = member;
        updateContact(member);

        int myStatus = userBean.getLevel(); // the "is_follow" relation, kept as level

        boolean isMine = userBean.getId() == AppUtils.getCurrentUid();

        // The phone privacy setting controls the mobile row, and the address privacy setting
        // controls the email row.
        bindItem(isMine, myStatus, userBean.getPrivacy().getPhone(), userBean.getContact().getMobile(), mobileItem);
        bindItem(isMine, myStatus, userBean.getPrivacy().getAddress(), userBean.getContact().getEmail(), emailItem);

        updateBackgrounds();
    }


    /**
     * The value text is set even when the row ends up hidden. The suffix is added only on the
     * user's own profile, from the first of the myself, friend or everyone checks that matches. If
     * none match, no sub text is set.
     */
    public void bindItem(boolean isMine, int myStatus, String sharePrivacy, String value, MySetItemView item) {
        // 过滤对方隐私
        boolean openPrivacy = PrivacyVisibilityHelper.isVisible(isMine, myStatus, sharePrivacy);
        boolean visible = Macro.isNotEmptyString(value);

        // Both conditions must hold. For example, when the helper allows the row but the value is
        // empty, the row is hidden.
        item.setVisibility(openPrivacy && visible ? VISIBLE : GONE);
        item.setRightTxt(value);

        if (isMine) {
            String suffixDesc = "";

            if (MyUserBean.PrivacySetting.isMyself(sharePrivacy)) {
                suffixDesc = getResources().getString(R.string.str_auto_0487);
            } else if (MyUserBean.PrivacySetting.isFriend(sharePrivacy)) {
                suffixDesc = getResources().getString(R.string.str_auto_0486);
            } else if (MyUserBean.PrivacySetting.isEveryone(sharePrivacy)) {
                suffixDesc = getResources().getString(R.string.str_public_pm);
            }

            if (!TextUtils.isEmpty(suffixDesc)) {
                item.setLeftSubTxt("(" + suffixDesc + ")");
            }
        }
    }

    /**
     * Both rows always have this listener, whatever their background. Re-checking that the value
     * is non-empty at click time keeps a tap on an empty row from doing anything.
     */
    @Override
    public void onClick(View view) {
        if (view == mobileItem) {
            if(userBean!=null && Macro.isNotEmptyString(userBean.getContact().getMobile()))
                DialogUtil.showConfirmJumpDialog(context, userBean.getContact().getMobile());
        }else if ( view == contactItem) {
            if(member!=null && Macro.isNotEmptyString(member.getContact().getContact()))
                DialogUtil.showConfirmJumpDialog(context, member.getContact().getContact());
        }
    }
}
