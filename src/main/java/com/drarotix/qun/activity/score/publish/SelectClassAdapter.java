/*
 * Shows the class JSON objects from SelectClassActivity in a ListView. For each row it sets the
 * icon, the VIP badge, the parent name (hidden when empty) and the class name. It then queries the
 * local database for members in role 2: none shows the null text and hides the arrow, while any
 * shows the arrow. The last row gets a bottom selector background, and other rows get the
 * background the layout had when inflated.
 */
package com.drarotix.qun.activity.score.publish;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class SelectClassAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Same list instance the activity fills, so the activity's notifyDataSetChanged shows new
     * entries without passing them in again.
     */
    private final List mList;

    public SelectClassAdapter(Context context, List list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, and getView then leaves the row unbound.
        if (position >= 0 && position < mList.size()) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0; callers read the class id from the JSON object instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QunViewHolder holder = null;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(mContext, R.layout.item_select_class, null);
            holder = new QunViewHolder();
            holder.avatarImage = convertView.findViewById(R.id.icon);
            holder.vipIcon = convertView.findViewById(R.id.iv_vip);
            holder.fatherText = convertView.findViewById(R.id.father);
            holder.nameText = convertView.findViewById(R.id.name);
            holder.nullText = convertView.findViewById(R.id.null_txt);
            holder.rightImage = convertView.findViewById(R.id.right_image);
            // Saved at inflate time so a recycled row that was last can get its original
            // background back.
            holder.defaultBackground = convertView.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (QunViewHolder) convertView.getTag();
        }
        JSONObject item = (JSONObject) getItem(position);
        if (item != null) {
            holder.avatarImage.setImageUrl(item.optString("icon", ""), R.drawable.icon_lava1_blue);
            QunSrcUtil.setQunIcon(holder.vipIcon,item);
            String parentName = QunSrcUtil.getParentName(item);
            if (TextUtils.isEmpty(parentName)) {
                holder.fatherText.setVisibility(View.GONE);
            } else {
                holder.fatherText.setText(parentName);
                holder.fatherText.setVisibility(View.VISIBLE);
            }
            holder.nameText.setText(item.optString("name", ""));
            long qunId = item.optLong("id", 0);

            // The database is queried for every row on each bind; the result must match the check
            // in SelectClassActivity.onItemClick, which starts recording only when members exist.
            List ids = DbQunMember.getMemberListByRole(mContext, AppUtils.getLoginUid(), qunId, 2);
            if (ids.size() == 0) {
                holder.nullText.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.GONE);
            } else {
                holder.nullText.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.VISIBLE);
            }


            // The bottom background is set only on the last row; other rows get back the
            // layout's own background, since the view may be recycled.
            if (position == mList.size() - 1) {
                convertView.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
            } else {
                convertView.setBackgroundDrawable(holder.defaultBackground);
            }
        }
        return convertView;
    }

    class QunViewHolder {
        AsyncImageView avatarImage;
        ImageView vipIcon;
        TextView nameText;
        TextView fatherText;
        TextView nullText;
        View rightImage;
        Drawable defaultBackground;
    }
}
