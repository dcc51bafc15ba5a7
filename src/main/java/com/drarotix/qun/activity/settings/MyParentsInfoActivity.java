/*
 * Shows the logged-in user's guardian list as rows of name and mobile, reading the list once from
 * the cached account info. onCreate sets the layout, looks up the views and then builds the
 * adapter, so the list view exists before loadParents runs.
 */
package com.drarotix.qun.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import java.util.List;

public final class MyParentsInfoActivity extends BaseActivity {

    private ListView listView;
    private ParentsAdapter parentsAdapter;

    private void initView() {
        final TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.str_parents_list);
        listView = findViewById(R.id.lv_parents);
    }

    /**
     * The list is read once per onCreate, and later cache changes are not picked up. getCount
     * calls size on it, so it must be non-null.
     */
    private void loadParents() {
        List<FamilyItem> list = CacheMyAccountInfo.getGuardianList(this, AppUtils.getLoginUid());
        parentsAdapter = new ParentsAdapter(list);
        listView.setAdapter(parentsAdapter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_parents_info);
        initView();
        loadParents();
    }

    private final class ParentsAdapter extends BaseAdapter {

        private final List<FamilyItem> items;

        public ParentsAdapter(final List<FamilyItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(final int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Uses the position as the id, so ids shift if the list order changes.
            return position;
        }

        /**
         * Reuses convertView when given. A new row is inflated with the app's font scaling and its
         * two text views are stored in a ViewHolder tag, while a recycled row just reads the
         * holder back. This way findViewById runs once per row view, not once per bind.
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = BaseActivityUtils.inflateWithFontScale(MyParentsInfoActivity.this,
                        R.layout.activity_item_my_parents, null);
                holder = new ViewHolder();
                holder.nicknameView = view.findViewById(R.id.tv_nickname);
                holder.mobileView = view.findViewById(R.id.tv_mobile);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final FamilyItem item = (FamilyItem)getItem(position);
            holder.nicknameView.setText(item.getName());
            holder.mobileView.setText(item.getMobile());
            return view;
        }
    }

    private static class ViewHolder {
        TextView nicknameView;
        TextView mobileView;
    }
}
