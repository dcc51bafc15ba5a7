/*
 * Lists the user's quns and lets each one be added to or removed from the portal, with an add or
 * added button on each row. loadQuns fills qunItems from the content provider and portals from
 * PortalManager. It then marks quns already in the portal as selected and moves them to the top.
 * The row listeners change the portal through PortalManager and mirror the change in the local
 * portals list and the qun's select flag before refreshing the adapter. Both lists are shared by
 * loadQuns and the adapter, and every access shown runs on the main thread.
 */
package com.drarotix.qun.activity.portal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.activity.portal.model.Portal;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class MyQunPortalActivity extends BaseActivity {

    private MyAdapter adapter;
    private List<QunItem> qunItems;
    private List<Portal> portals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_portal);

        ListView listView = findViewById(R.id.list_view);

        qunItems = new ArrayList<>();
        portals = new ArrayList<>();

        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        // Posting to the main looper runs loadQuns after onCreate returns, still on the main
        // thread.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadQuns();
            }
        });
    }

    private void loadQuns() {
        List<JSONObject> qunList = QunsContentProvider.getQunList(MyQunPortalActivity.this, mLava.getUid(), 1);
        qunItems.addAll(QunsContentProvider.parseJSON(qunList));

        portals.addAll(PortalManager.getInstance().getPortals());

        // quns already added to the portal are moved to the top
        for (int i=0; i<qunItems.size(); i++) {
            QunItem qun = qunItems.get(i);
            for (int j=0; j<portals.size(); j++) {
                Portal portal = portals.get(j);
                // A qun matches a portal whose func is "qun-" plus the qun id.
                if (("qun-" + qun.getId()).equals(portal.func)) {
                    qun.setSelect(true);
                    // Removing at i and inserting at 0 shift the earlier items right by one, so
                    // index i+1 is still the next unchecked item. Selected quns end up in reverse
                    // order; for example, [A, B, C] with A and C selected becomes [C, A, B].
                    qunItems.remove(qun);
                    qunItems.add(0, qun);
                    break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinding lets getView detect a locale change and inflate fresh rows.
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return qunItems.size();
        }

        @Override
        public Object getItem(int position) {
            return qunItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Locale locale = parent.getResources().getConfiguration().locale;

            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
                // A recycled row is reused only if it was inflated under the current locale;
                // otherwise a new row is inflated so its resources match the new locale.
                if (holder.locale == null || !holder.locale.equals(locale)) {
                    holder = null;
                }
            }

            if (holder == null) {
                convertView = BaseActivity.inflate(parent.getContext(), R.layout.layout_portal_mgr_qun_item, null);

                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.icon);
                holder.image = convertView.findViewById(R.id.image);
                holder.titleText = convertView.findViewById(R.id.title_txt);
                holder.addButton = convertView.findViewById(R.id.tv_add);
                holder.addedButton = convertView.findViewById(R.id.tv_added);
                holder.locale = locale;

                convertView.setTag(holder);
            }

            final QunItem qunItem = qunItems.get(position);

            holder.titleText.setText(qunItem.getName());
            holder.icon.setPicture(qunItem.getIcon());
            QunSrcUtil.setQunSrcIcon(holder.image, qunItem.getJsonObject());
            holder.addedButton.setVisibility(qunItem.isSelect() ? View.VISIBLE : View.GONE);
            holder.addButton.setVisibility(qunItem.isSelect() ? View.GONE : View.VISIBLE);

            // Listeners are rebuilt on each bind, so they capture the qun now shown in the
            // recycled row.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String func = "qun-" + qunItem.getId();
                    PortalManager.getInstance().addPortal(MyQunPortalActivity.this, func);
                    Portal portal = new Portal();
                    portal.func = func;
                    // The local list must mirror the manager's, because the remove path saves this
                    // list back as the whole portal set.
                    portals.add(portal);
                    qunItem.setSelect(true);
                    MyAdapter.this.notifyDataSetChanged();
                }
            });

            holder.addedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PortalManager manager = PortalManager.getInstance();
                    Portal portal = new Portal();
                    portal.func = "qun-" + qunItem.getId();
                    // List.remove uses equals, so this fresh Portal removes an entry only if
                    // Portal.equals compares func.
                    portals.remove(portal);
                    // Persists the local list with the entry removed.
                    manager.savePortals(MyQunPortalActivity.this, portals);
                    qunItem.setSelect(false);
                    MyAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            AsyncImageView icon;
            ImageView image;
            TextView titleText;
            Button addButton;
            Button addedButton;
            Locale locale;
        }
    }

}
