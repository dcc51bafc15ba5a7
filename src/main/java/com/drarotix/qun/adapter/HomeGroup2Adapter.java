/*
 * Binds cursor rows of quns to list items. Each row's data column is parsed as JSON to fill the
 * icon, verification badge, parent name and name. Depending on alertEnabled, the row then shows
 * either the invite arrow or the push state, unread badge, unread text, update time and study
 * hint. newView builds a ViewHolder and attaches the shared click listener to the header, icon and
 * arrow. bindView stores the row's JSON in the header's tag, so the listener can read the item it
 * was tapped on.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwCursorAdapter;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索群界面 展示搜索到的群列表
 *
 */
public final class HomeGroup2Adapter extends XnwCursorAdapter {

    /**
     * One listener is shared by every row. newView attaches it to the header, icon and arrow.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Fixed for the adapter's lifetime, so every row is in the same mode. This lets newView hide
     * views once instead of on each bind.
     */
    private final boolean alertEnabled;
    private final int displayMode;

    private static class ViewHolder {
        RelativeLayout headerLayout;
        AsyncImageView groupIcon;
        ImageView topIcon;
        ImageView vBadge;
        TextView noticeCount;
        TextView dateText;
        TextView parentNameText;
        TextView nameText;
        TextView lastText;
        ImageView noAlertIcon;
        ImageView arrowIcon;


        public ImageView noticeFamilyIcon;
        TextView courseTag;


    }

    public HomeGroup2Adapter(Context context, Cursor c) {
        this(context, c, true);
    }

    /**
     * @param alertEnabled false shows the invite arrow for quns the user may invite to instead of
     *                     the notification state
     */
    public HomeGroup2Adapter(Context context, Cursor c, boolean alertEnabled) {
        super(context, c, true);

        this.alertEnabled = alertEnabled;
        displayMode =1;
    }

    /** Taps on a row's header, icon and arrow. */
    public void setOnClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    /** Same as setOnClickListener. */
    public void setItemClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String parentName = null;
        JSONObject jsonItem = null;
        // A null data column, or one that is not valid JSON, leaves jsonItem null.
        try {
            String data = QunsContentProvider.getData(cursor);
            jsonItem = new JSONObject(data);
        } catch (NullPointerException e) {
        } catch (NumberFormatException e) {
        } catch (JSONException e) {
            jsonItem = null;
            e.printStackTrace();
        }
        if (jsonItem == null) {
            // 重置缓存时间戳，让它重新读取
            QunsContentProvider.putTs(context, AppUtils.getLoginUid(), 0L);
            // The return leaves the row unbound, so it keeps whatever it showed before.
            return;
        }
        // optLong gives 0 for a missing key, so "id" is used when "qid" is absent or not positive.
        // Example: {"id":7} gives qid 7.
        long qid = jsonItem.optLong("qid");
        if (qid <= 0) {
            qid = jsonItem.optLong("id");
        }
        final int position = cursor.getPosition();
        // A pinned row has a "top" value starting with "top". A null value means the row is not
        // pinned.
        String top = cursor.getString(cursor.getColumnIndex("top"));
        boolean istop = false;
        if (null != top) {
            istop = top.startsWith("top");
        }
        if (displayMode == 1) {
            // The background goes on the header's parent. Pinned rows get the gray selector.
            final View headerlayout = (View) holder.headerLayout.getParent();
            final int sel;
            if (istop) {
                sel = R.drawable.selector_home_item_gray_middle;
            } else {
                sel = R.drawable.selector_home_item_middle;
            }
            headerlayout.setBackgroundResource(sel);
        } else {
            if (position == 0) {
                holder.topIcon.setImageResource(R.drawable.icon_home_item_istop_corner);
                holder.headerLayout.setBackgroundResource(R.drawable.selector_home_item_top);
            } else if (position == cursor.getCount() - 1) {
                holder.topIcon.setImageResource(R.drawable.icon_home_item_istop);
                holder.headerLayout.setBackgroundResource(R.drawable.selector_home_item_btm);
            } else {
                holder.topIcon.setImageResource(R.drawable.icon_home_item_istop);
                holder.headerLayout.setBackgroundResource(R.drawable.selector_home_item_middle);
            }
            if (istop) {
                holder.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topIcon.setVisibility(View.GONE);
            }
        }
        // The blue default drawable is passed to setImageUrl together with the icon URL.
        holder.groupIcon.setImageUrl(jsonItem.optString("icon"), R.drawable.icon_lava1_blue);
        QunSrcUtil.setQunIcon(holder.vBadge, jsonItem);
        JSONObject parent = jsonItem.optJSONObject("parent");
        // parentName stays null when "parent" is missing or empty. The parent-name line is then
        // hidden.
        if (ValueUtil.isNonEmptyJsonObject(parent)) {
            parentName = parent.optString("name");
        }
        holder.parentNameText.setText(parentName);
        holder.parentNameText.setVisibility(TextUtils.isEmpty(parentName) ? View.GONE : View.VISIBLE);
        holder.nameText.setText(jsonItem.optString("name"));


        // With alerts disabled the row shows the invite arrow instead of the notification state.
        if (!alertEnabled) {
            final QunPermission per = QunSrcUtil.buildPermission(AppUtils.getLoginUid(), jsonItem);
            // The permission is built from the login uid and this qun's JSON. Only inviters see
            // the arrow, and INVISIBLE keeps its space for the others.
            if (per.canInvite) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            }

            // The tag is set before returning, so taps in this mode still reach the item.
            holder.headerLayout.setTag(jsonItem);
            return;
        }


        // The no-alert icon shows only when canPush returns false for this qun.
        boolean canPush = PushStatusMgr.canPush(context, 4, qid);

        holder.noAlertIcon.setVisibility(canPush ? View.INVISIBLE : View.VISIBLE);

        TextUtil.bindUnreadBadge(context, jsonItem, holder.noticeCount);

        // The family-notice icon and the unread text are shown or hidden together, based on the
        // same unread check.
        boolean hasUnread = QunSrcUtil.hasUnread(jsonItem);
        holder.noticeFamilyIcon.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        holder.lastText.setText(QunSrcUtil.getUnreadText(jsonItem));
        holder.lastText.setVisibility(hasUnread ? View.VISIBLE : View.GONE);

        //时间
        holder.dateText.setText(QunSrcUtil.formatUpdateTime(jsonItem));
        bindDescription(holder.courseTag,jsonItem);
        holder.headerLayout.setTag(jsonItem);
    }

    /**
     * Shows the study hint from QunSrcUtil only when it is non-empty; otherwise the tag is GONE.
     * mContext comes from the base cursor adapter.
     */
    private void bindDescription(TextView tagView, JSONObject jsonItem) {
        tagView.setVisibility(View.INVISIBLE);
        String description = QunSrcUtil.getStudyHint(mContext, jsonItem);
        tagView.setText(description);
        tagView.setVisibility(Macro.isNotEmptyString(description) ? View.VISIBLE : View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        View itemView = View.inflate(context, R.layout.item_home_group, null);
        // Font scaling is applied by hand because this view is inflated with View.inflate, not the
        // scaling inflater used elsewhere.
        BaseActivityUtils.applyFontScale(itemView, null);
        ViewHolder holder = new ViewHolder();
        holder.headerLayout = itemView.findViewById(R.id.rl_group_single_header);
        holder.groupIcon = itemView.findViewById(R.id.aiv_group_icon);
        holder.topIcon = itemView.findViewById(R.id.iv_item_single_istop);
        holder.vBadge = itemView.findViewById(R.id.iv_v_blue);
        holder.noticeCount = itemView.findViewById(R.id.tv_notice_count);
        holder.dateText = itemView.findViewById(R.id.tv_item_home_group_date);
        holder.parentNameText = itemView.findViewById(R.id.tv_item_group_name_father);
        holder.nameText = itemView.findViewById(R.id.tv_item_group_name_son);
        holder.noticeFamilyIcon = itemView.findViewById(R.id.iv_alert_noticefamily);
        holder.lastText = itemView.findViewById(R.id.tv_item_group_last);
        holder.noAlertIcon = itemView.findViewById(R.id.iv_no_alert);
        holder.arrowIcon = itemView.findViewById(R.id.iv_to_right);
        holder.courseTag = itemView.findViewById(R.id.tv_course_tag);
        itemView.setTag(holder);

        // Set through setOnClickListener before the rows are made.
        if (null != itemClickListener) {
            // Rows created before a listener is set never get one. A later setOnClickListener only
            // reaches new rows.
            holder.headerLayout.setOnClickListener(itemClickListener);
            holder.groupIcon.setOnClickListener(itemClickListener);
            holder.arrowIcon.setOnClickListener(itemClickListener);
            // The arrow's touch area is enlarged.
            TouchUtil.expandTouchArea(holder.arrowIcon);
        }

        // In non-alert mode bindView returns before touching these views, so hiding them once here
        // lasts for the row's lifetime.
        if (!alertEnabled) {

            holder.topIcon.setVisibility(View.INVISIBLE);
            holder.noticeCount.setVisibility(View.INVISIBLE);

            holder.dateText.setVisibility(View.INVISIBLE);
            holder.lastText.setVisibility(View.INVISIBLE);
            holder.noAlertIcon.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }
}
