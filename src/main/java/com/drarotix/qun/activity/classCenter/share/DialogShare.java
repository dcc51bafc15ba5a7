/*
 * Bottom-anchored, full-width dialog that shows a horizontal row of share targets, each an APPInfo
 * drawn as an icon and a title. The layout, cancel button, window sizing and adapter are set up
 * during construction. A caller therefore passes the target list up front and then attaches an
 * item-click listener through setOnItemClickListener.
 */
package com.drarotix.qun.activity.classCenter.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.HorizontalListView;

import java.util.List;

public final class DialogShare extends Dialog {

    private final Context context;
    /**
     * Raw list whose elements must be APPInfo, because the adapter casts each element it shows.
     */
    private final List appList;
    private HorizontalListView listView;

    public DialogShare(final Context context, List list) {
        this(context, R.style.more_dialog, list);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.layout_more);
        listView = findViewById(R.id.hLv);
        final Button btn_more_cannel = findViewById(R.id.btn_more_cannel);
        btn_more_cannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Window window = this.getWindow();
        // Removing the decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // 设置window属性
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        // The adapter keeps the same list reference it is given, so the row positions match the
        // caller's indices.
        ItemAdapter adapter = new ItemAdapter(context, appList);
        listView.setAdapter(adapter);
    }

    /**
     * listView is assigned in initViews during construction, so after construction a listener
     * passed here is attached.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * context and appList must be assigned before initViews, because initViews builds the adapter
     * from them.
     */
    public DialogShare(Context context, int theme, List list) {
        super(context, theme);
        this.context = context;
        this.appList = list;
        initViews();
    }

    class ItemAdapter extends BaseAdapter {
        private final Context context;
        private List items;

        public ItemAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Returns the size of the list given to the constructor.
            return items.size();
        }

        @Override
        public APPInfo getItem(int i) {
            // Throws ClassCastException if the list holds anything other than an APPInfo.
            return (APPInfo) items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag, so it is inflated and
            // looked up only the first time.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = BaseActivityUtils.inflateWithFontScale(context, R.layout.share_item, null);
                holder.icon = convertView.findViewById(R.id.iv_more_item_icon);
                holder.name = convertView.findViewById(R.id.tv_more_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            APPInfo info = getItem(i);
            // Gives the row view the APPInfo id, so a click listener can tell targets apart by
            // view id.
            convertView.setId(info.getId());
            holder.icon.setImageResource(info.getIconRes());
            holder.name.setText(info.getTitleRes());

            return convertView;
        }

        private final class ViewHolder {
            private ImageView icon;
            private TextView name;
        }
    }
}
