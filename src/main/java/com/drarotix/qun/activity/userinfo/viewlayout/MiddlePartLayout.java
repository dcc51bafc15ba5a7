/*
 * Builds the middle section of a profile: a signature-and-area row, a see-more row and the friends
 * strip held in a nested HomePageLayout. setData2View fills the area row, lets
 * updateAreaVisibility decide whether it shows, pads an empty friends list with placeholders,
 * hands the bean to the strip and points the see-more row at MoreDetailActivity. The area row
 * starts hidden and becomes visible only when a bind finds both privacy permission and data.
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
import com.drarotix.qun.activity.userinfo.MoreDetailActivity;
import com.drarotix.qun.activity.userinfo.PrivacyVisibilityHelper;
import com.drarotix.qun.activity.userinfo.model.MyUserBean;
import com.drarotix.qun.domain.Photo;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 个人主页中间部分
 */
public final class MiddlePartLayout extends FrameLayout {

    Context context;
    MySetItemView areaItem;
    MySetItemView moreItem;
    HomePageLayout homePageLayout;      //底部列表

    public MiddlePartLayout(@NonNull Context context) {
        this(context, null);
    }

    public MiddlePartLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddlePartLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_middle_part, null);
        addView(v);
        areaItem = v.findViewById(R.id.viewArea);
        moreItem = v.findViewById(R.id.viewMore);
        areaItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        areaItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));
        areaItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        areaItem.getRightTextView().setTextColor(ContextCompat.getColor(context, R.color.gray_99));

        moreItem.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        moreItem.getLeftTextView().setTextColor(ContextCompat.getColor(context, R.color.black_31));

        // The strip is looked up inside the inflated layout, so it is the HomePageLayout declared
        // in layout_middle_part, not one created here.
        homePageLayout = v.findViewById(R.id.homepageController);
        areaItem.setVisibility(View.GONE);
    }

    public void updateAreaVisibility(MyUserBean bean, String signature, String province) {
        String rule = bean.getPrivacy().getEducation(); // "area_status"
        // PrivacyVisibilityHelper.isVisible gets three inputs: whether the bean's id equals the
        // current uid (one's own profile), the bean's level and the rule string read above.
        boolean canShow = PrivacyVisibilityHelper.isVisible(bean.getId() == AppUtils.getCurrentUid(), bean.getLevel(), rule);
        // Both parts must be non-empty; with a signature but no province, for example, the row
        // stays hidden even when privacy allows it.
        boolean hasData = !TextUtils.isEmpty(signature) && !TextUtils.isEmpty(province);
        areaItem.setVisibility((canShow && hasData) ? VISIBLE : GONE);
    }

    public void setData2View(MyUserBean bean) {
        // 更新签名和地区
        String signature = bean.getSignature();
        String province = bean.getProvince();
        // The two parts are joined with two spaces; a null part would appear as the text null, but
        // updateAreaVisibility then hides the row, since TextUtils.isEmpty counts null as empty.
        areaItem.setRightTxt(signature + "  " + province);
        updateAreaVisibility(bean, signature, province);

        //列表为空时补三个占位相片
        if (bean.getFriends().size() == 0) {
            for (int i = 0; i < 3; i++) {
                bean.getFriends().add(new Photo());
            }
        }

        //底部列表
        homePageLayout.setData2View(bean);

        //查看更多
        moreItem.setOnClickListener(v -> MoreDetailActivity.start(context, bean));
    }
}
