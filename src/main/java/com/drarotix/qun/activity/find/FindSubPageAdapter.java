/*
 * Flattens a list of FindSubCollectData groups into ListView rows: each group yields one timestamp
 * row followed by one row per JSON item. getCount, getItem and getItemViewType all walk the groups
 * with the same arithmetic, subtracting each group's size plus one from the position until it
 * falls inside a group, so these methods must stay in step. getView picks the row's kind, and
 * bindView reuses or inflates one of four layouts. FindSubPageItem then fills the views for that
 * kind and chooses the first item's background from the kind of the following row.
 */
package com.drarotix.qun.activity.find;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FindSubPageAdapter extends XnwBaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Shared with the caller rather than copied; the adapter only reads it.
     */
    List items;

    private final class ViewHolder {
        TextView timeView;
        TextView descriptionView;
        AsyncImageView logoView;
        /**
         * The kind this holder was built for; bindData branches on this value, not on the row
         * position.
         */
        int viewType;
    }

    /**
     * These values double as ListView view types, so they must stay within 0 to getViewTypeCount()
     * - 1.
     */
    public interface IItemViewType {
        int TIME_STAMP = 0;
        int SUB_ITEM_1ST = 1;
        int SUB_ITEM = 2;
        int SUB_ITEM_LAST = 3;
    }

    public FindSubPageAdapter(Context context, List items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Rows are every group's items plus one timestamp per group: groups of 3 and 2 items give 5 +
     * 2 = 7 rows.
     */
    private int countRows() {
        int groups = items.size();
        int rows = 0;
        for (int i = 0; i < groups; ++i) {
            FindSubCollectData item = (FindSubCollectData)items.get(i);
            rows += item.getItems().size();
        }
        return rows + items.size();
    }

    private View bindView(JSONObject jsonObjItem, Long timeStamp, View retView, int viewType, int nextViewType) {
        // A recycled row carries its holder in the tag. ListView passes back only rows of the same
        // view type, so that holder's layout matches viewType.
        ViewHolder holder = retView != null ? (ViewHolder) retView.getTag() : null;
        if (holder == null) {
            switch (viewType) {
                case IItemViewType.SUB_ITEM_1ST:
                    // Inflated without a parent, so layout params from the XML root are not
                    // applied here.
                    retView = inflater.inflate(R.layout.item_find_sub_page1, null);
                    break;
                case IItemViewType.SUB_ITEM:
                    retView = inflater.inflate(R.layout.item_find_sub_page2, null);
                    break;
                case IItemViewType.SUB_ITEM_LAST:
                    retView = inflater.inflate(R.layout.item_find_sub_page3, null);
                    break;
                case IItemViewType.TIME_STAMP:
                    retView = inflater.inflate(R.layout.item_find_sub_page0, null);
                    break;
                default:
                    break;
            }

            holder = new ViewHolder();
            // FindSubPageItem.init only forwards to initViews, which looks up the views for this
            // kind.
            FindSubPageItem.init(retView, holder, viewType);
            if (null != retView) {
                retView.setTag(holder);
            }
        }

        // Binding runs for both new and recycled rows; the next row's kind is passed along so the
        // first item's background can depend on it.
        FindSubPageItem.bindData(context, holder, jsonObjItem, timeStamp, nextViewType);

        if (null != retView) {
            // Reset on every bind, including recycled rows.
            retView.setBackgroundResource(R.color.bg_color_2);
        }
        return retView;
    }

    public final ArrayList collectIds() {
        ArrayList ids = new ArrayList();
        try {
            // Ids follow display order, group by group and item by item, one per JSON item;
            // timestamp rows contribute none.
            if (ValueUtil.isNonEmptyList(items)) {
                int groups = items.size();
                for (int i = 0; i < groups; ++i) {
                    FindSubCollectData item = (FindSubCollectData)items.get(i);
                    List list = item.getItems();
                    if (ValueUtil.isNonEmptyList(list)) {
                        int rows = list.size();
                        for (int j = 0; j < rows; ++j) {
                            JSONObject itemJson = (JSONObject)list.get(j);
                            // optString yields an empty string when "id" is absent, so each item
                            // adds one entry and list indexes line up with item order.
                            String id = itemJson.optString("id");
                            if (null == id) {
                                id = "";
                            }
                            ids.add(id);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return ids;
    }

    @Override
    public int getCount() {
        // When isNonEmptyList rejects the list, no rows are reported, so countRows runs only on a
        // non-empty list.
        if (ValueUtil.isNonEmptyList(items)) {
            return countRows();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Example with groups of 3 and 2 items: position 4 is past the first group's 4 rows,
        // becomes 0 in the second group, and returns its timestamp. Position 5 becomes 1 and
        // returns that group's item 0. Positions beyond the last row return null.
        int groups = items.size();
        for (int i = 0; i < groups; ++i) {
            FindSubCollectData item = (FindSubCollectData)items.get(i);
            List list = item.getItems();
            int rows = list.size();
            int itemCount = rows + 1;
            if (position >= itemCount) {
                position -= itemCount;
                continue;
            } else if (position == 0) { // 時間戳
                return ((FindSubCollectData)items.get(i)).getTimeStamp();
            } else {
                position--;
                return ((FindSubCollectData)items.get(i)).getItems().get(position); // 每個子項
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Follows the same walk as getItemViewType and returns the same value, so ids are row
        // kinds rather than values unique per row.
        int groups = items.size();
        for (int i = 0; i < groups; ++i) {
            FindSubCollectData item = (FindSubCollectData)items.get(i);
            List list = item.getItems();
            int rows = list.size();
            int itemCount = rows + 1;
            if (position >= itemCount) {
                position -= itemCount;
                continue;
            } else if (position == 0) { // 時間戳
                return IItemViewType.TIME_STAMP;
            } else if (position == 1) { // 第一個子項
                return IItemViewType.SUB_ITEM_1ST;
            } else if (position == ((FindSubCollectData)items.get(i)).getItems().size()) { // 最後一個子項
                return IItemViewType.SUB_ITEM_LAST;
            } else { // 其他自項
                return IItemViewType.SUB_ITEM;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Within a group, offset 0 is the timestamp, 1 the first item, an offset equal to the item
        // count the last, and anything between a middle item. A one-item group hits offset 1
        // first, so its only item is SUB_ITEM_1ST, never SUB_ITEM_LAST. Positions past the end
        // fall out of the loop as TIME_STAMP.
        int groups = items.size();
        int rows;
        for (int i = 0; i < groups; ++i) {
            FindSubCollectData item = (FindSubCollectData)items.get(i);
            List list = item.getItems();
            rows = list.size();
            int itemCount = rows + 1;
            if (position >= itemCount) {
                position -= itemCount;
                continue;
            } else if (position == 0) { // 時間戳
                return IItemViewType.TIME_STAMP;
            } else if (position == 1) { // 第一個子項
                return IItemViewType.SUB_ITEM_1ST;
            } else if (position == ((FindSubCollectData)items.get(i)).getItems().size()) { // 最後一個子項
                return IItemViewType.SUB_ITEM_LAST;
            } else { // 其他自項
                return IItemViewType.SUB_ITEM;
            }
        }
        return 0;
    }

    /* 当前Item总共有几种形式的 */
    @Override
    public int getViewTypeCount() {
        // Must equal the number of IItemViewType kinds, because getItemViewType returns values 0
        // to 3.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Long timeStamp = null;
        JSONObject jsonObjItem = null;
        // A Long result is treated as a timestamp row and anything else is cast to JSONObject;
        // each getItem call walks the groups again.
        if (getItem(position) instanceof Long) {
            timeStamp = (Long) getItem(position);
        } else {
            jsonObjItem = (JSONObject) getItem(position);
        }
        View retView = null;

        int type = getItemViewType(position);
        // For the last row this asks for one past the end, which yields TIME_STAMP, so a trailing
        // first-item row is styled as though another group followed.
        int nextViewType = getItemViewType(position + 1);

        switch (type) {
        case IItemViewType.TIME_STAMP:
            retView = bindView(null, timeStamp, convertView, IItemViewType.TIME_STAMP, nextViewType);
            break;
        case IItemViewType.SUB_ITEM_1ST:
            retView = bindView(jsonObjItem, null, convertView, IItemViewType.SUB_ITEM_1ST, nextViewType);
            break;
        case IItemViewType.SUB_ITEM:
            retView = bindView(jsonObjItem, null, convertView, IItemViewType.SUB_ITEM, nextViewType);
            break;
        case IItemViewType.SUB_ITEM_LAST:
            retView = bindView(jsonObjItem, null, convertView, IItemViewType.SUB_ITEM_LAST,
                    nextViewType);
            break;
        default:
            break;
        }
        return retView;
    }

    public static class FindSubPageItem {
        /**
         * Cached in pixels on the first image bind and shared by all adapters afterward; it is the
         * horizontal space subtracted from the screen width before a wide image is sized.
         */
        private static int imageMargin;

        public static void init(View retView, ViewHolder holder, int viewType) {
            initViews(retView, holder, viewType);
        }

        private static void initViews(View retView, ViewHolder holder, int viewType) {
            // Fields not used by this kind stay null; timestamp holders have no logo or
            // description view.
            holder.viewType = viewType;
            switch (viewType) {
                case IItemViewType.TIME_STAMP:
                    holder.timeView = retView.findViewById(R.id.tv_find_sub_time_stamp);
                    BaseActivityUtils.applyFontScale(holder.timeView, null);
                    break;
                case IItemViewType.SUB_ITEM_1ST:
                    holder.logoView = retView.findViewById(R.id.iv_logo);
                    holder.descriptionView = retView.findViewById(R.id.tv_find_sub_description);
                    BaseActivityUtils.applyFontScale(holder.logoView, null);
                    BaseActivityUtils.applyFontScale(holder.descriptionView, null);
                    break;
                case IItemViewType.SUB_ITEM:
                    holder.logoView = retView.findViewById(R.id.iv_logo2);
                    holder.descriptionView = retView.findViewById(R.id.tv_find_sub_description2);
                    BaseActivityUtils.applyFontScale(holder.logoView, null);
                    BaseActivityUtils.applyFontScale(holder.descriptionView, null);
                    break;
                case IItemViewType.SUB_ITEM_LAST:
                    holder.logoView = retView.findViewById(R.id.iv_logo3);
                    holder.descriptionView = retView.findViewById(R.id.tv_find_sub_description3);
                    BaseActivityUtils.applyFontScale(holder.logoView, null);
                    BaseActivityUtils.applyFontScale(holder.descriptionView, null);
                    break;
                default:
                    break;
            }
        }

        public static void bindData(Context context, ViewHolder holder, JSONObject jsonObjItem, Long timeStamp, int nextViewTpye) {
            String imageUrl = "";
            switch (holder.viewType) {
                case IItemViewType.TIME_STAMP:
                    // A null timestamp leaves a recycled row showing its previous text.
                    if (null != timeStamp) {
                        String strTime = TimeUtil.formatTime(timeStamp);
                        holder.timeView.setText(strTime); // 時間戳顯示
                    }
                    break;
                case IItemViewType.SUB_ITEM_1ST: // 第一個子項
                    String content = WeiboViewHolderUtils.getContent(jsonObjItem);
                    String title = WeiboViewHolderUtils.getTitle(jsonObjItem);
                    // The description's parent is the caption area; it is hidden when the item has
                    // neither title nor content.
                    View parent = (View) holder.descriptionView.getParent();
                    int width = 0;
                    int height = 0;
                    if (ValueUtil.isNonEmptyJsonObject(jsonObjItem)) {
                        JSONArray picAry = jsonObjItem.optJSONArray("pic_info");
                        if (ValueUtil.isNonEmptyJsonArray(picAry)) {
                            JSONObject objImage = picAry.optJSONObject(0);
                            // Width and height are read only from a non-empty entry; both stay 0
                            // when the entry is missing or lacks them, which selects the
                            // fixed-height branch below.
                            if (ValueUtil.isNonEmptyJsonObject(objImage)) {
                                width = objImage.optInt("width");
                                height = objImage.optInt("height");
                                if (BaseActivityUtils.isLargeScreenMode()) {
                                    imageUrl = objImage.optString("medium");
                                } else {
                                    imageUrl = objImage.optString("medium");
                                }
                            }
                        }
                    }

                    RelativeLayout contentLy = null;
                    ViewParent tempContentLy = holder.descriptionView.getParent();
                    if (tempContentLy instanceof RelativeLayout) {
                        contentLy = (RelativeLayout) tempContentLy;
                    }

                    // An empty URL, including when pic_info is missing, selects the text-only
                    // layout in the else branch.
                    if (ValueUtil.isNotEmpty(imageUrl)) {
                        if (null != contentLy) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLy
                                    .getLayoutParams();
                            if (null != layoutParams) {
                                // Passing 0 removes the vertical-centering rule so the caption is
                                // placed by its other rules over the image; the text-only branch
                                // adds the rule back. Because rows are recycled, each branch sets
                                // the attributes the other one changes.
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                            }
                        }

                        RelativeLayout.LayoutParams lP = (RelativeLayout.LayoutParams) holder.logoView
                                .getLayoutParams();

                        int screenWidth = ScreenUtils.getScreenWidth(context);

                        if (imageMargin <= 0) {
                            imageMargin = DensityUtil.dip2px(context, 56);
                        }

                        // The image height is recomputed only in large-screen mode; otherwise the
                        // layout's own height stays.
                        if (BaseActivityUtils.isLargeScreenMode()) {
                            if (width > 0 && height > 0 && width > height) {
                                // A wide image keeps its aspect ratio across the width left after
                                // the margin. For example, 800x400 on a 1080 px screen with a 168
                                // px margin gives 0.5 x 912 = 456 px, and FIT_XY fills that box
                                // exactly.
                                lP.height = (int) (1.0 * height / width * (screenWidth - imageMargin));
                                holder.logoView.setLayoutParams(lP);
                                holder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
                            } else {
                                // Tall, square or unsized images get a fixed 400 dp height,
                                // cropped to fill; the layout params are reapplied only when the
                                // height actually changes.
                                int htz = DensityUtil.dip2px(context, 400);
                                if (lP.height != htz) {
                                    lP.height = htz;
                                    holder.logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder.logoView.setLayoutParams(lP);
                                }
                            }
                        }
                        // Shown again because the text-only branch hides it on recycled rows.
                        holder.logoView.setVisibility(View.VISIBLE);
                        holder.logoView.setImageUrl(imageUrl, R.drawable.bg_blank);
                        // Image rows pad 5 dp on the left, 10 dp top and bottom, and 15 dp on the
                        // right; text-only rows drop the left padding to 0 and use 12 dp top and
                        // bottom.
                        holder.descriptionView.setPadding(DensityUtil.dip2px(context, 5),
                                DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 15),
                                DensityUtil.dip2px(context, 10));

                        // A title takes precedence over content. Both use white text with a shadow
                        // on a translucent black strip so they read over the image, bold for a
                        // title and normal for content.
                        if (ValueUtil.isNotEmpty(title)) {
                            parent.setVisibility(View.VISIBLE);
                            parent.setBackgroundColor(ContextCompat.getColor(context,
                                    R.color.transparent_black));

                            holder.descriptionView.setTextColor(ContextCompat.getColor(context,
                                    R.color.white));
                            holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.descriptionView.setShadowLayer(3, 2, 3,
                                    ContextCompat.getColor(context, R.color.text_shadow));
                            holder.descriptionView.setText(title);
                        } else if (ValueUtil.isNotEmpty(content)) {
                            parent.setVisibility(View.VISIBLE);
                            parent.setBackgroundColor(ContextCompat.getColor(context,
                                    R.color.transparent_black));
                            holder.descriptionView.setShadowLayer(3, 2, 3,
                                    ContextCompat.getColor(context, R.color.text_shadow));
                            holder.descriptionView.setTextColor(ContextCompat.getColor(context,
                                    R.color.white));
                            holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            holder.descriptionView.setText(content);
                        } else {
                            parent.setVisibility(View.GONE);
                        }
                    } else {
                        if (null != contentLy) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLy
                                    .getLayoutParams();
                            if (null != layoutParams) {
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            }
                        }

                        holder.logoView.setVisibility(View.GONE);
                        holder.descriptionView.setPadding(0, DensityUtil.dip2px(context, 12),
                                DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 12));

                        if (ValueUtil.isNotEmpty(title)) {
                            parent.setVisibility(View.VISIBLE);
                            parent.setBackgroundResource(R.drawable.bg_find_sub_item_top_no_url);

                            // A zero radius removes the shadow that an image-row bind may have
                            // left on this recycled view.
                            holder.descriptionView.setShadowLayer(0, 0, 0, 0);
                            holder.descriptionView
                                    .setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            holder.descriptionView.setText(title);
                        } else if (ValueUtil.isNotEmpty(content)) {
                            parent.setVisibility(View.VISIBLE);
                            parent.setBackgroundResource(R.drawable.bg_find_sub_item_top_no_url);
                            holder.descriptionView.setShadowLayer(0, 0, 0, 0);
                            holder.descriptionView
                                    .setTextColor(ContextCompat.getColor(context, R.color.black));
                            holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            holder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                            holder.descriptionView.setText(content);
                        } else {
                            parent.setVisibility(View.GONE);
                        }
                        BaseActivityUtils.applyFontScale(holder.descriptionView, null);
                    }
                    RelativeLayout imgLy = (RelativeLayout) holder.logoView.getParent();
                    // A following TIME_STAMP row, or the end of the list, means this first item is
                    // also the group's last one, so it takes the full-row background; otherwise it
                    // takes the top background.
                    if (nextViewTpye == 0) {
                        imgLy.setBackgroundResource(R.drawable.bg_selector_test_top_full_new);
                    } else {
                        imgLy.setBackgroundResource(R.drawable.bg_item_find_sub_top);
                    }
                    break;
                case IItemViewType.SUB_ITEM:
                    // Title and text are updated only when the JSON object is non-empty.
                    if (ValueUtil.isNonEmptyJsonObject(jsonObjItem)) {
                        JSONArray picAry = jsonObjItem.optJSONArray("pic_info");
                        if (ValueUtil.isNonEmptyJsonArray(picAry)) {
                            JSONObject objImage = picAry.optJSONObject(0);
                            if (ValueUtil.isNonEmptyJsonObject(objImage)) {
                                imageUrl = objImage.optString("medium");
                            }
                        }

                        String content2 = WeiboViewHolderUtils.getContent(jsonObjItem);
                        String title2 = WeiboViewHolderUtils.getTitle(jsonObjItem);
                        if (ValueUtil.isNotEmpty(title2)) {
                            holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            holder.descriptionView.setText(title2);
                        } else {
                            holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            holder.descriptionView.setText(content2);
                        }
                    }

                    // The image container is hidden when there is no URL, and the blank drawable
                    // replaces any image a recycled row still shows.
                    RelativeLayout imageLy2 = (RelativeLayout) holder.logoView.getParent();
                    if (ValueUtil.isNotEmpty(imageUrl)) {
                        imageLy2.setVisibility(View.VISIBLE);
                        holder.logoView.setImageUrl(imageUrl, R.drawable.bg_blank);
                    } else {
                        holder.logoView.setBackgroundResource(R.drawable.bg_blank);
                        holder.logoView.setImageResource(R.drawable.bg_blank);
                        imageLy2.setVisibility(View.GONE);
                    }
                    break;
                case IItemViewType.SUB_ITEM_LAST:
                    String content3 = null;
                    String title3 = null;
                    if (ValueUtil.isNonEmptyJsonObject(jsonObjItem)) {
                        JSONArray picAry = jsonObjItem.optJSONArray("pic_info");
                        if (ValueUtil.isNonEmptyJsonArray(picAry)) {
                            JSONObject objImage = picAry.optJSONObject(0);
                            if (ValueUtil.isNonEmptyJsonObject(objImage)) {
                                imageUrl = objImage.optString("medium");
                            }
                        }
                    }

                    // Unlike the middle-item case, title and content are read even when the JSON
                    // object is empty, so the text is always rewritten.
                    content3 = WeiboViewHolderUtils.getContent(jsonObjItem);
                    title3 = WeiboViewHolderUtils.getTitle(jsonObjItem);
                    if (ValueUtil.isNotEmpty(title3)) {
                        holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.descriptionView.setText(title3);
                    } else {
                        holder.descriptionView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        holder.descriptionView.setText(content3);
                    }

                    RelativeLayout imageLy3 = (RelativeLayout) holder.logoView.getParent();
                    if (ValueUtil.isNotEmpty(imageUrl)) {
                        imageLy3.setVisibility(View.VISIBLE);
                        holder.logoView.setImageUrl(imageUrl, R.drawable.bg_blank);
                    } else {
                        imageLy3.setVisibility(View.GONE);
                        holder.logoView.setImageResource(R.drawable.bg_blank);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
