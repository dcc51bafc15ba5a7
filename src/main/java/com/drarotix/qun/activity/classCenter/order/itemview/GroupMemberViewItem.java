/*
 * Binds one group-buy member into a pindan_member_item_view row for the weibo-list item framework.
 * convert always loads the avatar, falling back to the group_member drawable. It then either hides
 * the name and marker for a placeholder entry, or shows the nickname and sets the marker by role.
 * The same kernel claims every member and ignores update events.
 */
package com.drarotix.qun.activity.classCenter.order.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.GroupBuyBean;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.view.AsyncImageView;

public final class GroupMemberViewItem implements IWeiboItemKernal<GroupBuyBean.MemberListBean> {
    @Override
    public void convert(WeiboTypeViewHolder holder, final GroupBuyBean.MemberListBean data, int index) {
        TextView memberName = holder.getViewById(R.id.tv_name1);
        AsyncImageView asyncImageView = holder.getViewById(R.id.img1);
        ImageView mainView = holder.getViewById(R.id.iv_group_main1);
        asyncImageView.setImageUrl(data.icon, R.drawable.group_member);
        // Placeholders keep the avatar set above but drop the text and the marker. Both branches
        // set visibility explicitly, because a recycled row may still carry the other state.
        if (data.isPlaceholder) {
            memberName.setVisibility(View.GONE);
            mainView.setVisibility(View.GONE);
        } else {
            memberName.setVisibility(View.VISIBLE);
            memberName.setText(data.nick);
            // Only role 1 shows the main-member marker; any other role hides it.
            if (data.role == 1) {
                mainView.setVisibility(View.VISIBLE);
            } else {
                mainView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean isForViewType(GroupBuyBean.MemberListBean data, int index) {
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pindan_member_item_view;
    }

    @Override
    public int onUpdateItem(GroupBuyBean.MemberListBean data, Object event) {
        // Returns the constant 1000 whatever the member or event.
        return 1000;
    }
}
