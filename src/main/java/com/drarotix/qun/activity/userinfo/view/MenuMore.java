/*
 * Shows a popup menu anchored to a view and lists MenuBean items in a RecyclerView. The
 * constructor only stores the context, anchor, items and listener; show() inflates the menu
 * layout, attaches the inner adapter and opens a PopupWindowPlus, and dismiss() closes it. The
 * inner adapter binds each row's icon and title and gives the last row its own background. On a
 * row click it passes the position to the listener and then closes the popup through the outer
 * dismiss(). The context must be an Activity, because show() casts it to one.
 */
package com.drarotix.qun.activity.userinfo.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.util.PopupWindowPlus;
import com.drarotix.qun.activity.userinfo.model.MenuBean;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

/**
 * 更多
 *
 */
public final class MenuMore {

    /**
     * Stays null until show() runs, which is why dismiss() checks it first.
     */
    PopupWindowPlus popupWindow;

    private final Context context;
    View anchor;
    View menuView;
    List items;
    MyRecycleAdapter.OnItemClickListener listener;
    RecyclerView recyclerView;

    public MenuMore(Context context, View anchor, List items, MyRecycleAdapter.OnItemClickListener listener) {
        this.anchor = anchor;
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Each call inflates a new menu view, builds a new adapter and popup, and replaces the stored
     * references. It returns this so that the call can be chained onto the constructor.
     */
    public MenuMore show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        menuView = inflater.inflate(R.layout.menu_right, null);
        recyclerView = menuView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        final MyRecycleAdapter adapter = new MyMenuAdapter(context, items);
        // The row click handler in onBindViewHolder does nothing unless the adapter has a
        // listener, so rows are inert when a null listener was passed in.
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        // The cast throws ClassCastException if the context given to the constructor is not an
        // Activity.
        popupWindow = new PopupWindowPlus((Activity) context, menuView, anchor);
        popupWindow.show();
        return this;
    }

    public final class MyMenuAdapter extends MyRecycleAdapter {
        Context context;
        List items;


        public MyMenuAdapter(Context context, List items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Every row first gets the middle selector, and only the last row is switched to the
         * independent one. With three items, positions 0 and 1 stay middle and position 2 becomes
         * independent. Setting the middle background first also resets a recycled holder that was
         * last before.
         */
        private void updateBackground(View itemView, int position) {
            itemView.setBackgroundResource(R.drawable.my_set_item_middle_selector);

            if (position == items.size() - 1) {
                itemView.setBackgroundResource(R.drawable.my_set_item_independent_selector);
            }
        }

        @Override
        public int getItemCount() {
            // The count is 0 whenever Macro.isNotEmptyList rejects the list, so the size is read
            // only after that check passes.
            if (!Macro.isNotEmptyList(items))
                return 0;
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            MenuBean item = (MenuBean) items.get(position);
            int iconId = item.getIconRes();
            // This value goes to setText(int) below, so getSortOrder must return a string resource
            // id.
            int strId = item.getSortOrder();
            ViewHolder viewHolder = (ViewHolder) holder;
            // An icon id of -1 hides the icon. The other branch sets it back to VISIBLE because a
            // recycled holder may have been hidden earlier.
            if (iconId == -1) {
                ViewHolder.getIconView(viewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getIconView(viewHolder).setVisibility(View.VISIBLE);
                ViewHolder.getIconView(viewHolder).setImageResource(iconId);
            }
            ViewHolder.getTitleView(viewHolder).setText(strId);
            updateBackground(holder.itemView, position);
            // The handler captures the position from bind time. It dismisses the popup only after
            // the listener has run, and only when a listener exists.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_popup, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Looks up the title and icon views once per inflated row, and the static accessors hand them
     * to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final AsyncImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvName);
            iconView = itemView.findViewById(R.id.asyncIcon);
        }

        static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        static AsyncImageView getIconView(ViewHolder holder) {
            return holder.iconView;
        }

    }
}
