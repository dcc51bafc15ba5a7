/*
 * Adapts the presenter's member list into the rows of a ListView. Each row shows an avatar, a
 * name, a role badge and a check image. getCount and getItem read straight from the IPresenter, so
 * after any change the presenter makes the host only needs notifyDataSetChanged. getView reuses a
 * row's ViewHolder when it can, then runs three steps in order: resetItem, setItemBackground and
 * bindItem. The background picks top, middle, bottom or single drawables from the row's position
 * within getCount.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.personselection.imodel.IPresenter;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class MemberSelectionAdapter extends XnwBaseAdapter {

    /**
     * The only source of row data: the count, the strings and the Person objects all come from
     * here at bind time.
     */
    private final IPresenter mPresenter;
    private final Context mContext;

    public MemberSelectionAdapter( Context c, IPresenter presenter) {
        mContext = c;
        this.mPresenter = presenter;
    }

    /**
     * Kept in the row view's tag so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        AsyncImageView avatar;
        // 显示字母
        TextView catalog;
        RelativeLayout root;
        // 显示备注
        TextView nick;
        ImageView checkbox;
        // 显示是否是群主
        ImageView ownerBadge;
    }

    @Override
    public int getCount() {
        return mPresenter.getSize();
    }

    @Override
    public Object getItem(int position) {
        // Returns null whenever the presenter's isEmpty reports true, meaning its total count is
        // zero or less. bindItem casts this result to Person, so getPerson must return Person
        // objects.
        return mPresenter.isEmpty()? null : mPresenter.getPerson(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, so ids are only stable while the list itself does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 绘制字母标示，头像，名称，check
        ViewHolder holder;
        // A new row is inflated only when the ListView has no recycled view to give. The font
        // scaling is then applied once, at creation time.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_arrow, null);
            BaseActivityUtils.applyFontScale(convertView, null);
            holder = new ViewHolder();
            holder.catalog = convertView.findViewById(R.id.fienditem_catalog);
            holder.avatar = convertView.findViewById(R.id.friend_icon);
            holder.ownerBadge = convertView.findViewById(R.id.iv_qun_zhu);
            holder.nick = convertView.findViewById(R.id.friend_nick);
            holder.checkbox = convertView.findViewById(R.id.cb_friend_select);
            holder.root = convertView.findViewById(R.id.rl_member);

            convertView.setTag(holder);
        } else {
            // A recycled row keeps the background and catalog text of whatever row it last showed.
            // That is why resetItem must run before the new row is bound.
            holder = (ViewHolder) convertView.getTag();
        }

        // 先重置一下
        resetItem(holder);

        // 设置背景
        setItemBackground(position, holder);

        // 绘制内容
        bindItem(position, holder);

        return convertView;
    }

    /**
     * Chooses the shape from the row's place in getCount. For example, with 3 rows, position 0
     * gets the top drawable, 1 the middle and 2 the bottom. With 1 row or none, the single
     * drawable is used. This runs after resetItem, so no branch is needed to restore the single
     * background.
     */
    private void setItemBackground(int position, ViewHolder holder) {
        // 对不同位置的条目进行背景的设置
        if (getCount() <= 1) { // 群组内只有一个人
            holder.root.setBackgroundResource(R.drawable.my_set_item_single_selector);
        } else { // 群组内有2个以上的人
            if (position == 0) {
                holder.root.setBackgroundResource(R.drawable.my_set_item_top_selector);
            } else if (position > 0 && position < getCount() - 1) {
                holder.root.setBackgroundResource(R.drawable.my_set_item_middle_selector);
            } else if (position == getCount() - 1) {
                holder.root.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
            }
        }
    }

    /**
     * 将条目重置到来的状态
     *
     * @param holder
     */
    private void resetItem(ViewHolder holder) {
        // 将条目的背景设置为my_set_item_single_selector背景
        holder.root.setBackgroundResource(R.drawable.my_set_item_single_selector);
        // 隐藏显示字母的文本
        holder.catalog.setVisibility(View.GONE);
        // 将显示字符清空
        holder.catalog.setText("");
    }

    /**
     * Fills a row from the presenter by position. The avatar URL is the string getTitle returns.
     * The badge is chosen from the string getAvatarUrl returns. The name is built by
     * DisplayNameUtil from getName and getSubtitle.
     */
    private void bindItem(int position, ViewHolder holder) {
        // 绘制头像
        String headImgUrl = mPresenter.getTitle(position);
        // user_default is the placeholder image while the URL loads, or when it is empty.
        holder.avatar.setImageUrl(headImgUrl, R.drawable.user_default);
        // 绘制群主的标识
        String owner = mPresenter.getAvatarUrl(position);
        // An exact "owner" shows qun_zhu_bg and an exact "master" shows qun_manger_bg. Any other
        // value, including null or empty, hides the badge.
        if (ValueUtil.isNotEmpty(owner) && "owner".equals(owner)) {// 群主
            holder.ownerBadge.setImageResource(R.drawable.qun_zhu_bg);
            holder.ownerBadge.setVisibility(View.VISIBLE);
        } else if (ValueUtil.isNotEmpty(owner) && "master".equals(owner)) {// 管理员
            holder.ownerBadge.setImageResource(R.drawable.qun_manger_bg);
            holder.ownerBadge.setVisibility(View.VISIBLE);
        } else {
            holder.ownerBadge.setVisibility(View.GONE);
        }
        // 绘制名称
        holder.nick.setText(DisplayNameUtil.getDisplayName(mPresenter.getName(position), mPresenter.getSubtitle(position)));
        // 绘制是否勾选
        if (((Person) getItem(position)).isChecked()) {
            // The check image follows the Person's checked flag. The presenter's toggle methods
            // change that flag and then call refreshList, which redraws the row.
            holder.checkbox.setImageResource(R.drawable.img_id_checked);
        } else {
            holder.checkbox.setImageResource(R.drawable.img_id_not_checked);
        }
    }
}
