/*
 * Shows one user result in the global search list and opens that user's detail screen when the row
 * is tapped. bindData stores the adapter position as the row's tag, and onClick reads that tag
 * back to fetch the same entry from inputInteract, so a click always refers to the most recent
 * bind. Entries that are not UserSearchData, or that carry no user, leave the views as they were
 * and make clicks do nothing.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.UserSearchData;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.utils.NameRuleUtil;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class UserSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {

    private AsyncImageView icon;
    private TextView nickView;
    private TextView contentView;

    public UserSearchViewHolder(Context context, int viewType, ViewGroup parent,
                                IFragmentInputInteract inputInteract,
                                IFragmentOutputInteract outputInteract) {
        super(context, viewType, parent, inputInteract, outputInteract);
    }

    /**
     * Returns null instead of throwing when the entry at this position belongs to another holder
     * type, so every caller null-checks the result.
     */
    private UserSearchData getItemData(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        return (data instanceof UserSearchData) ? (UserSearchData) data : null;
    }

    @Override
    public void initViews() {
        icon = itemView.findViewById(R.id.user_follow_icon);
        nickView = itemView.findViewById(R.id.user_follow_nick);
        contentView = itemView.findViewById(R.id.user_follow_content);
        // The holder handles its own clicks and learns which row was tapped only from the tag that
        // bindData sets.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        // The tag is set before the null checks, so every bound row carries its position even when
        // its data is skipped.
        itemView.setTag(position);
        UserSearchData data = getItemData(position);
        if (data != null) {
            UserBean userBean = data.searchUser;
            if (userBean != null) {
                icon.setImageUrl(userBean.getIcon(), R.drawable.user_default);
                // Remark, nickname, nick and account are passed to DisplayNameUtil in this order,
                // and it picks the name that is shown.
                nickView.setText(DisplayNameUtil.getDisplayName(data.searchUser.getRemark(),
                        data.searchUser.getNickname(),
                        data.searchUser.getNick(),
                        data.searchUser.getAccount()));
                contentView.setText(data.searchUser.getDescription());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A view that was never bound has no Integer tag and is ignored.
        if (!(v.getTag() instanceof Integer)) return;

        UserSearchData data = getItemData((int) v.getTag());
        if (data == null || data.searchUser == null) return;

        Context context = v.getContext();
        // Starting the detail screen needs an Activity context, and BaseActivityUtils.isFastClick
        // drops repeated taps.
        if (!(context instanceof Activity) || BaseActivityUtils.isFastClick()) return;

        String remark = data.searchUser.getRemark();
        String nickname = data.searchUser.getNickname();
        String nick = data.searchUser.getNick();
        String account = data.searchUser.getAccount();
        // The numeric id becomes a string that serves both as the uid passed to the detail screen
        // and as the last name candidate given to NameRuleUtil.ruleName.
        String id = String.valueOf(data.searchUser.getId());

        UserDetailActivity.startWithStringUid(context,
                NameRuleUtil.ruleName(remark, nickname, nick, account, id),
                id);
    }
}
