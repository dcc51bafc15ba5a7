/*
 * Renders a mixed list of search results in a RecyclerView, where each row's kind is the number
 * its item reports as its UI type. onCreateViewHolder picks a holder class for each type number,
 * and onBindViewHolder casts the holder back to that class, so both switches must list the same
 * numbers. Types that neither switch lists go to the base adapter in both methods. Title rows (6,
 * 21, 10) and "more" rows (5, 23, 15) share one holder with a single text view, and each "more"
 * row opens a full list screen.
 */
package com.drarotix.qun.activity.classCenter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.CourseLineHolder;
import com.drarotix.qun.activity.classCenter.adapter.EventLineHolder;
import com.drarotix.qun.activity.classCenter.adapter.OrgLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;

import java.util.List;

public class SearchAdapter extends CenterBaseAdapter {
    /**
     * Read when a "more" row is clicked, not when it is bound, so the value from the latest
     * setKeyword call is the one sent. Until then it is the empty string.
     */
    private String keyword = "";  // 搜索的关键词

    public SearchAdapter(Context context, @NonNull List<ItemBase> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        // Counts every entry in the list, title and "more" rows included.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemBase item = getItem(position);
        // RecyclerView asks only for positions below getItemCount, so getItem does not return null
        // here.
        return item.getUiType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rHolder, int position) {
        ItemBase item = getItem(position);
        switch (item.getUiType()) {
            case 4: // course item
                ((CourseLineHolder) rHolder).bind(item);

                break;
            case 22: // org item
                ((OrgLineHolder) rHolder).bind(item);
                break;
            case 14: // event item
                ((EventLineHolder) rHolder).bind(item);
                break;
            case 5: { // more courses
                MyViewHolder holder = (MyViewHolder) rHolder;
                holder.titleView.setText(R.string.gdkc_str);
                // Each bind installs a new listener, which replaces any listener left on a
                // recycled holder.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CourseListActivity.class);
                        intent.putExtra("search", keyword);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 23: { // more orgs
                MyViewHolder holder = (MyViewHolder) rHolder;
                holder.titleView.setText(R.string.gdjg_str);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrgListActivity.class);
                        intent.putExtra("search", keyword);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 15: { // more events
                MyViewHolder holder = (MyViewHolder) rHolder;
                holder.titleView.setText(R.string.gdhd_str);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EventListActivity.class);
                        intent.putExtra("search", keyword);
                        context.startActivity(intent);
                    }
                });
            }
            break;
            case 6: { // course title
                // Title rows set no click listener. Holders are recycled only within one view
                // type, so a title holder never carries a "more" listener.
                MyViewHolder holder = (MyViewHolder) rHolder;
                holder.titleView.setText(R.string.kc_str);
            }
            break;
            case 21: { // org title
                MyViewHolder holder = (MyViewHolder) rHolder;
                holder.titleView.setText(R.string.jg_str);
            }
            break;
            case 10: { // event title
                MyViewHolder holder = (MyViewHolder) rHolder;
                holder.titleView.setText(R.string.portal_activity);
            }
            break;
            default: {
                super.onBindViewHolder(rHolder, position);
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 4:
                // Only the course holder is built with the parent view group.
                return new CourseLineHolder(context, parent);
            case 22:
                return new OrgLineHolder(context);
            case 14:
                return new EventLineHolder(context);
            // All three "more" types share one layout. The text that tells them apart is set at
            // bind time.
            case 5:
                // fall through
            case 23:
                // fall through
            case 15: {
                View itemView = BaseActivity.inflate(context, R.layout.layout_item_center_more, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(itemView);
                // titleView is assigned after construction, and every bind case for these types
                // relies on it being set here.
                myViewHolder.titleView = itemView.findViewById(R.id.name_txt);
                return myViewHolder;
            }
            case 21:
                // fall through
            case 6:
                // fall through
            case 10: {
                View itemView = BaseActivity.inflate(context, R.layout.layout_item_course_title, parent, false);
                MyViewHolder myViewHolder = new MyViewHolder(itemView);
                myViewHolder.titleView = itemView.findViewById(R.id.name_txt);
                return myViewHolder;
            }
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * This is an inner class, so each instance holds a reference to the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ItemBase getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return (ItemBase) items.get(position);
        }
        return null;
    }
}
