/*
 * Shows a list of people as rows with an icon and a display name, each taken from a JSON object.
 * onCreateViewHolder always builds a PraiseHolder, onBindViewHolder copies one object into it, and
 * bind stores that object as the row's tag. A tap reads the tag back and opens that user's detail
 * page, unless the user is the logged-in account. The adapter keeps the list it was given, so the
 * list must be non-null and must stay aligned with any change notifications.
 */
package com.drarotix.qun.activity.weibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.OnItemClickListener;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class PariseAdapter extends XnwRecyclerAdapter {

    private final List<JSONObject> items;
    private final Context context;

    public PariseAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        JSONObject jsonObject = items.get(position);
        // The cast holds because onCreateViewHolder returns a PraiseHolder for every viewType.
        PraiseHolder viewHolder = ((PraiseHolder) holder);
        viewHolder.bind(jsonObject);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PraiseHolder(context, parent);
    }


    class PraiseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AsyncImageView iconView;
        private TextView nameView;

        public PraiseHolder(Context context, ViewGroup parent) {
            // The row is inflated against the parent for layout params, with attachToRoot false,
            // because RecyclerView attaches rows itself.
            super(LayoutInflater.from(context).inflate(R.layout.layout_praise_line_item, parent, false));
            initViews();
        }

        private View getItemView() {
            return itemView;
        }

        private void initViews() {
            iconView = getItemView().findViewById(R.id.aiv_course);
            nameView = getItemView().findViewById(R.id.tv_name);
            // The holder is the row's click listener and passes each tap to clickListener below.
            getItemView().setOnClickListener(this);
        }

        private OnItemClickListener clickListener = new OnItemClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the object most recently bound to this row, so a recycled row always
                // opens the user it currently shows.
                JSONObject jsonObject = (JSONObject) v.getTag();
                if (null != jsonObject) {
                    String uid = jsonObject.optString("uid");
                    // fall back to "id" when "uid" is missing
                    if (!T.isNotEmpty(uid)) {
                        uid = jsonObject.optString("id");
                    }
                    // A non-numeric uid makes Long.parseLong throw. For example, uid "" with id
                    // "42" resolves to "42", and the page opens only if 42 is not the logged-in
                    // uid.
                    if (T.isNotEmpty(uid) && Long.parseLong(uid) != AppUtils.getLoginUid()) {
                        String nick = SJ.getString(jsonObject, "nick");
                        UserDetailActivity.startWithStringUid(PariseAdapter.this.context, nick, uid);
                    }
                }
            }
        };

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }

        protected void bind(JSONObject jsonObject) {
            iconView.setPicture(jsonObject.optString("icon"));
            nameView.setText(DisplayNameUtil.getDisplayName(jsonObject));
            // The tag is what the click handler reads, so it must be set on every bind.
            getItemView().setTag(jsonObject);
        }
    }
}
