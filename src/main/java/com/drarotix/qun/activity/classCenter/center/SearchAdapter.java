/*
 * Adapts a mixed search-result list for a RecyclerView, turning each item's UI type into a section
 * title, a "more" link or a result line. Titles (6, 21, 10) and more links (5, 23, 15) share
 * MyViewHolder with different layouts. Result lines use CourseLineHolder (4), EventLineHolder (14)
 * or OrgLineHolder (22), and other types go to CenterBaseAdapter for both creating and binding.
 * The more links open CourseListActivity, EventListActivity or OrgListActivity with the current
 * keyword as the "search" extra, which those screens use to switch to the search endpoint.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.CenterBaseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.CourseLineHolder;
import com.drarotix.qun.activity.classCenter.adapter.EventLineHolder;
import com.drarotix.qun.activity.classCenter.adapter.OrgLineHolder;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class SearchAdapter extends CenterBaseAdapter {
    /**
     * Starts empty; an empty value sent as the "search" extra leaves the list screens on their
     * normal endpoints, since they test it with TextUtils.isEmpty.
     */
    private String keyword = "";

    public SearchAdapter(Context context, List<ItemBase> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ItemBase item = getItem(position);
        return item.getUiType();
    }

    @Override
    public ItemBase getItem(int position) {
        // Returns null outside 0..size-1 instead of throwing.
        if (position >= 0 && position < items.size()) {
            return (ItemBase) items.get(position);
        } else {
            return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBase item = getItem(position);
        // Each case casts to the holder that onCreateViewHolder made for the same type, so the two
        // switches must list the same types.
        switch (item.getUiType()) {
            case 21: {
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.nameText.setText(R.string.jg_str);
                break;
            }

            case 22: {
                OrgLineHolder holder1 = (OrgLineHolder) holder;
                holder1.bind(item);
                break;
            }

            case 10: {
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.nameText.setText(R.string.portal_activity);
                break;
            }

            case 6: {
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.nameText.setText(R.string.kc_str);
                break;
            }

            // One branch serves both more links; the inner test picks the label and the list
            // screen to open.
            case 5:
            case 15: {
                MyViewHolder holder1 = (MyViewHolder) holder;
                if (item.getUiType() == 5) {
                    holder1.nameText.setText(R.string.gdkc_str);
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, CourseListActivity.class);
                            // The listener reads keyword when the row is tapped, not when it is
                            // bound, so a later setKeyword call takes effect without rebinding.
                            intent.putExtra("search", keyword);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder1.nameText.setText(R.string.gdhd_str);
                    holder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, EventListActivity.class);
                            intent.putExtra("search", keyword);
                            context.startActivity(intent);
                        }
                    });

                }
                break;
            }

            case 23: {
                MyViewHolder holder1 = (MyViewHolder) holder;
                holder1.nameText.setText(R.string.gdjg_str);
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           // Opens the organization list in search mode with the same keyword.
                           Intent intent = new Intent(context, OrgListActivity.class);
                           intent.putExtra("search", keyword);
                           context.startActivity(intent);
                       }
                   }
                );
                break;
            }

            case 4: {
                CourseLineHolder holder1 = (CourseLineHolder) holder;
                holder1.bind(item);
                break;
            }

            case 14: {
                EventLineHolder holder1 = (EventLineHolder) holder;
                holder1.bind(item);
                break;
            }

            default:
                super.onBindViewHolder(holder, position);
                break;

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 6:
            case 21:
            // Section titles share one layout; their text is set in onBindViewHolder from the
            // type.
            case 10: {
                View itemView = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_course_title, parent, false);
                MyViewHolder resolveLineHolder = new MyViewHolder(itemView);
                resolveLineHolder.nameText = itemView.findViewById(R.id.name_txt);
                return resolveLineHolder;
            }

            case 5:
            case 23:
            // More links use a separate layout but the same holder class, and are labelled and
            // wired in onBindViewHolder.
            case 15: {
                View itemView = BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_item_center_more, parent, false);
                MyViewHolder resolveLineHolder = new MyViewHolder(itemView);
                resolveLineHolder.nameText = itemView.findViewById(R.id.name_txt);
                return resolveLineHolder;
            }

            case 4: {
                return new CourseLineHolder(context, parent);
            }

            case 14:
                return new EventLineHolder(context);

            case 22:
                return new OrgLineHolder(context);

            // Creation and binding both defer to CenterBaseAdapter for unlisted types, so a new
            // type must be added to both switches or to neither.
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }


    /**
     * Only nameText is held, set right after construction in onCreateViewHolder.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public MyViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Sets the text the more links pass on; it does not rebind or notify.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
