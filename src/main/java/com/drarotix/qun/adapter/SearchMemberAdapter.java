package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.utils.CheckUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

import java.util.List;

/**
 * The group home's member search results: the members the search found (or the local matches
 * listed by index in the filter), shown with avatar and name like the member tab's rows; a row
 * opens the member's detail in the group.
 */
public final class SearchMemberAdapter extends FilteredAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final long qunId;
    private boolean isSchoolClass;

    public SearchMemberAdapter(Context context, List<Integer> filter, List<JSONObject> members, long qunId) {
        this.context = context;
        this.filterIndices = filter;
        this.items = members;
        this.qunId = qunId;
    }

    public void setSchoolClass(boolean isSchoolClass) {
        this.isSchoolClass = isSchoolClass;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = BaseActivity.inflate(context, R.layout.item_label_qun_member, null);
            vh = new ViewHolder();
            vh.avatar = convertView.findViewById(R.id.qun_icon);
            vh.nickView = convertView.findViewById(R.id.qun_nick);
            convertView.findViewById(R.id.tv_classification).setVisibility(View.GONE);
            convertView.findViewById(R.id.iv_qun_zhu).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.tv_never_login).setVisibility(View.GONE);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        JSONObject member = (JSONObject) getItem(position);
        if (member != null) {
            String iconUrl = member.optString("icon");
            if (CheckUtil.isNotEmpty(iconUrl)) {
                vh.avatar.setPicture(iconUrl);
            } else {
                vh.avatar.setImageResource(R.drawable.user_default);
            }
            vh.nickView.setText(DisplayNameUtil.getDisplayName(member));
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject member = (JSONObject) getItem(position);
        if (member != null) {
            MemberDetailActivity.start(context, DisplayNameUtil.getDisplayName(member), member.optString("id"),
                    String.valueOf(qunId), QunSrcUtil.getPermission(context, qunId));
        }
    }

    private static final class ViewHolder {
        AsyncImageView avatar;
        TextView nickView;
    }
}
