/*
 * Builds one class row from a non-empty JSON item. convert looks up the icon, blue-V badge,
 * parent-name and name views and fills them from "icon", QunSrcUtil and "name". It then tags the
 * root view with the item, and the shared click listener reads that tag to open the class through
 * openQunByPermission. The view fields are reassigned on every convert, so they only hold the row
 * being bound.
 */
package com.drarotix.qun.activity.qun.adapter.viewItem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class MyClassesViewItem implements IWeiboItemKernal<JSONObject> {
    private AsyncImageView groupIcon;
    private ImageView vipIcon;
    private TextView fatherNameView;
    private TextView sonNameView;
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 班级详情
            JSONObject item = (JSONObject) v.getTag();
            // A null or empty tag makes the click do nothing.
            if (ValueUtil.isNonEmptyJsonObject(item)) {
                StartActivityUtils.openQunByPermission(v.getContext(), item);
            }
        }
    };

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_class;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return ValueUtil.isNonEmptyJsonObject(item);
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        groupIcon = (AsyncImageView) holder.getViewById(R.id.aiv_group_icon);
        vipIcon = (ImageView) holder.getViewById(R.id.iv_v_blue);
        fatherNameView = (TextView) holder.getViewById(R.id.tv_item_group_name_father);
        sonNameView = (TextView) holder.getViewById(R.id.tv_item_group_name_son);

        // 设置班级图标
        String photoUrl = item.optString("icon", "");
        // A missing "icon" yields "" and leaves the placeholder drawable.
        groupIcon.setImageUrl(photoUrl, R.drawable.icon_lava1_blue);

        // 设置蓝V图标
        QunSrcUtil.setQunIcon(vipIcon, item);

        // 设置父班级
        String fatherName = QunSrcUtil.getParentName(item);
        // Both branches set visibility because rows are recycled; a row that earlier showed a
        // parent name would otherwise keep it VISIBLE.
        if (TextUtils.isEmpty(fatherName)) {
            fatherNameView.setVisibility(View.GONE);
        } else {
            fatherNameView.setText(fatherName);
            fatherNameView.setVisibility(View.VISIBLE);
        }

        //设置班级名称
        sonNameView.setText(item.optString("name", ""));
        // The tag is set here for the click listener to read back.
        bindClickAndTag(holder.getRootView(), item);
    }

    private void bindClickAndTag(View rootView, JSONObject item) {
        rootView.setOnClickListener(itemClickListener);
        rootView.setTag(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object payload) {
        return 1000;
    }
}
