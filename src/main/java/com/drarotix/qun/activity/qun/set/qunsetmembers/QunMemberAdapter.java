/*
 * Binds a list of group member JSON objects to RecyclerView rows, one row per entry, each showing
 * a display name, an avatar from the "icon" URL and an optional badge picked from the "identity"
 * value. Holders are inflated from member_qun_item and all share one click listener. The holder
 * stores the row position as the item view's tag, which that shared listener can read to tell rows
 * apart. A null entry gives a blank row with a null tag.
 */
package com.drarotix.qun.activity.qun.set.qunsetmembers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class QunMemberAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final View.OnClickListener itemClickListener;
    private final List members;

    public QunMemberAdapter(Context context, List members, View.OnClickListener itemClickListener) {
        this.context = context;
        this.members = members;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The list size is returned only when T.isNonEmptyList accepts the list. Otherwise the
        // recycler shows no rows.
        if (T.isNonEmptyList(this.members)) {
            return this.members.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a member when entries are inserted or
        // removed.
        return position;
    }

    /**
     * Each list element must be a JSONObject or null. Any other type fails the cast.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).bindMember((JSONObject) this.members.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(BaseActivityUtils.inflateWithFontScaleAttach(this.context, R.layout.member_qun_item, parent, false), this.itemClickListener);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        AsyncImageView iconView;
        ImageView identityView;

        public MyViewHolder(View itemView, View.OnClickListener itemClickListener) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.iconView = itemView.findViewById(R.id.aiv_icon);
            this.identityView = itemView.findViewById(R.id.iv_identity);
            // The listener is attached once per holder, not on each bind. The position tag set in
            // bindMember is what differs between rows.
            itemView.setOnClickListener(itemClickListener);
        }

        public void bindMember(JSONObject member, int position) {
            // A null member leaves a blank row, and its tag is cleared so a click yields a null
            // tag instead of a stale position from an earlier bind.
            if (member == null) {
                this.nameView.setText("");
                this.iconView.setVisibility(View.INVISIBLE);
                this.identityView.setVisibility(View.GONE);
                this.itemView.setTag(null);
                return;
            }
            this.nameView.setText(DisplayNameUtil.getDisplayName(member));
            this.iconView.setVisibility(View.VISIBLE);
            this.iconView.setImageUrl(SJ.getString(member, "icon"), R.drawable.user_default);
            String id = SJ.getString(member, "identity");
            // "owner" gets the qun_zhu_bg badge and "master" the qun_manger_bg badge.
            // "headteacher" is handled by the last branch, and every other value, including an
            // empty one, hides the badge.
            if (T.isNotEmpty(id) && "owner".equals(id)) {
                this.identityView.setImageResource(R.drawable.qun_zhu_bg);
                this.identityView.setVisibility(View.VISIBLE);
            } else if (T.isNotEmpty(id) && "master".equals(id)) {
                this.identityView.setImageResource(R.drawable.qun_manger_bg);
                this.identityView.setVisibility(View.VISIBLE);
            } else if (!T.isNotEmpty(id) || !"headteacher".equals(id)) {
                this.identityView.setVisibility(View.GONE);
            } else {
                this.identityView.setImageResource(R.drawable.img_head_teacher);
                this.identityView.setVisibility(View.VISIBLE);
            }
            // The tag is the boxed adapter position. It is only refreshed when this row is bound
            // again.
            this.itemView.setTag(Integer.valueOf(position));
        }
    }
}
