/*
 * Binds one group activity post row. convert looks up the row's views, stores them and the context
 * in fields, then calls bindData, which fills the title, date range and applicant count, sets up
 * the action button and tags the root view with the item for the click listener. The view fields
 * are overwritten on every convert, so bindData and updateButton act on the row converted last and
 * must only run after convert. onUpdateItem edits the item's JSON in place when an apply or cancel
 * event carries the same id, and a click opens the detail screen with the flag last given to
 * setFlag.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.model.GroupGameFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.weiboItem.ItemHeadView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupGameViewItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Set by convert from the row's root view; updateButton and bindData use it for colours and
     * strings, so they fail with a null context before the first convert.
     */
    private Context context;
    private TextView titleView;
    private TextView timeView;
    private TextView actionButton;
    private TextView numberView;
    private TextView deleteView;
    private View layoutView;

    /**
     * Read when the click happens, not when the row is bound, so a later setFlag also applies to
     * rows that are already on screen.
     */
    private boolean flag;

    /**
     * One listener is shared by every row. It reads the item from the view tag instead of
     * capturing it, so a reused row opens whatever item it was bound to last.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject jsonObject = (JSONObject) v.getTag();
            // The tag is cast straight to JSONObject, and only a non-empty object leads to the
            // detail screen.
            if (T.isNonEmptyJsonObject(jsonObject)) {
                StartActivityUtils.openGroupGameDetail(v.getContext(), jsonObject, flag);
            }

        }
    };

    /**
     * The tag is set together with the listener so that clickListener can find the item behind
     * this row.
     */
    private void bindClick(View rootView, JSONObject item) {
        rootView.setOnClickListener(clickListener);
        rootView.setTag(item);
    }

    private void updateButton(JSONObject item) {
        // An applicant with applied == 1 sees the grey applied state; the button stays visible
        // whatever the times are.
        if (SJ.getInt(item, "applied") == 1) {
            actionButton.setBackgroundResource(R.drawable.vote_tv_bg_normal);
            actionButton.setTextColor(ContextCompat.getColor(context, R.color.find4_gray));
            actionButton.setText(R.string.XNW_GroupGameListItem_1);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            // Divided by 1000 because the item's times are in seconds, the same unit bindData
            // multiplies back to milliseconds.
            long current_time = System.currentTimeMillis() / 1000;
            long start_time = SJ.getLong(item, "start_time");
            long apply_deadline = SJ.getLong(item, "apply_deadline");
            long activity_status = SJ.getLong(item, "activity_status");

            // Before the start the deadline decides; after it, the status does. Example: now 1000,
            // start 2000, deadline 1500 gives true, and deadline 900 gives false; with start 500,
            // activity_status 3 gives false and any other status gives true.
            boolean isApply = start_time > current_time ?
                    apply_deadline >= current_time : activity_status != 3;

            if (isApply) {
                actionButton.setBackgroundResource(R.drawable.vote_tv_bg);
                actionButton.setTextColor(ContextCompat.getColor(context, R.color.color_ffcc83));
                actionButton.setText(R.string.qun_sport_tv_bt);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the button's space stays and the row layout does
                // not shift.
                actionButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, JSONObject item, int position) {
        View v = holder.getRootView();
        context = v.getContext();

        ItemHeadView headView = (ItemHeadView) holder.getViewById(R.id.header_view);
        headView.setData(context, item);

        layoutView = holder.getViewById(R.id.rl_qun_sport_list_item);
        titleView = (TextView) holder.getViewById(R.id.tv_qun_sport_title);
        timeView = (TextView) holder.getViewById(R.id.tv_qun_sport_time);
        actionButton = (TextView) holder.getViewById(R.id.tv_qun_sport_bt);
        deleteView = (TextView) holder.getViewById(R.id.tv_qun_sport_is_delete);
        numberView = (TextView) holder.getViewById(R.id.tv_qun_sport_number);

        // Must run after the view lookups above, because bindData writes into those fields.
        bindData(item, holder);

    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        return WeiboDataUtil.isType21(item);
    }

    @Override
    public int onUpdateItem(JSONObject item, Object object) {
        // Only a GroupGameFlag can change this item; any other object, or a flag for a different
        // id, returns 1000 and leaves the JSON untouched.
        if (object instanceof GroupGameFlag) {
            GroupGameFlag data = (GroupGameFlag) object;
            final long id = SJ.getLong(item, "id");
            if (data.weiboId != id) {
                return 1000;
            }
            switch (data.type) {
                // Type 4 marks the user as applied and raises applied_total by one, for example
                // from 7 to 8; type 5 reverses both. Each returns 1002.
                case 4: {
                    try {
                        item.put("applied", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SJ.incrementInt(item, "applied_total");
                    return 1002;
                }

                case 5: {
                    try {
                        item.put("applied", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SJ.decrementInt(item, "applied_total");
                    return 1002;
                }
                default:
                    break;

            }

            // A matching flag of any other type returns 1009 without editing the item.
            return 1009;
        }
        return 1000;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.group_game_item_new;
    }

    /**
     * Public, but it relies on the view fields and context that convert assigns, so it is called
     * through convert.
     */
    public void bindData(JSONObject data, WeiboTypeViewHolder holder) {
        // Without a status key the content is shown and the delete text hidden.
        if (data.has("status")) {
            // Only status 1 shows the content. Any other value, such as 0, hides it and shows the
            // delete text instead.
            int status = SJ.getInt(data, "status");
            if (status == 1) {
                layoutView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
            } else {
                layoutView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
            }
        } else {
            layoutView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
        }
        String title = data.optString("title");
        // The title is shown behind a bracketed activity label taken from resources.
        titleView.setText(String.format("[%s]%s", T.getStringById(R.string.str_activity), title));
        long start_time = SJ.getLong(data, "start_time");
        long end_time = SJ.getLong(data, "end_time");
        // Stored in seconds and turned into milliseconds for formatting, giving a range like
        // "2023.05.01-2023.05.03" after the time label.
        String startTimeStr = TimeUtil.formatTime(start_time * 1000, "yyyy.MM.dd");
        String endTimeStr = TimeUtil.formatTime(end_time * 1000, "yyyy.MM.dd");
        timeView.setText(String.format(Locale.getDefault(), "%s%s-%s",
                context.getResources().getString(R.string.safe_xnw_time_colon), startTimeStr, endTimeStr));
        // optInt falls back to 0 when the key is missing or not numeric, so the count line still
        // shows a number.
        int applied_total = data.optInt("applied_total");
        numberView.setText(String.format(Locale.getDefault(), "%s%d",
                context.getResources().getString(R.string.vote_tv_number), applied_total));
        updateButton(data);
        // Tagged with the same object that was just bound, so a click opens the item currently
        // shown in this row.
        bindClick(holder.getRootView(), data);
    }

    /**
     * Affects only future clicks, because the flag is read inside the listener.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
