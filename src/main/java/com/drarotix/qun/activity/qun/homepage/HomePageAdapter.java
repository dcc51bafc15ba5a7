/*
 * Drives the home page list with one row per HomeItem section, using four row layouts chosen from
 * the section's template number. getView inflates a layout only for a new row and keeps its child
 * views in a holder tag. It then binds the section's items into a top picture layout, a horizontal
 * picture list, a horizontal picture-with-title list, or a vertical blog list filled by
 * BlogAdapter. Every layout except the top picture one has a title that opens the section's
 * channel.
 */
package com.drarotix.qun.activity.qun.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.BlogItem;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.HorizontalListView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import java.util.ArrayList;
import java.util.List;

public final class HomePageAdapter extends XnwBaseAdapter {

    /**
     * This is the fragment's own list, which the fragment clears and refills. The adapter only
     * reads from it.
     */
    private final List homeItems;
    private final Context context;
    /**
     * Pool of spare blog rows passed to BlogAdapter.fillBlogs for every blog-list section, so rows
     * freed by one section can be reused by another.
     */
    private final List<View> blogs;
    private final long qid;

    public HomePageAdapter(Context context, long qid, List homeItems) {
        this.context = context;
        this.qid = qid;
        this.homeItems = homeItems;
        this.blogs = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return homeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return homeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps template 8 to type 0, 3 to 1, 10 to 2 and any other template to 3. Each result must
     * stay below getViewTypeCount, which is 4, because ListView recycles rows by type.
     */
    @Override
    public int getItemViewType(int position) {
        int indexTemplate = ((HomeItem) homeItems.get(position)).getIndexTemplate();
        if (8 == indexTemplate) {
            return 0;
        } else if (3 == indexTemplate) {
            return 1;
        } else if (10 == indexTemplate) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        LayoutInflater inflater = LayoutInflater.from(context);

        final MyViewHolder holder;
        // A recycled convertView has the same view type as this position, so its tag holds a
        // holder that was filled for this layout.
        if (convertView == null) {
            holder = new MyViewHolder();

            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.qun_home_page_item01, null);

                // The root of the type 0 layout is itself the PicTopLayout and has no title views,
                // so titleTxt stays null for this type.
                holder.setPicTopLayout((PicTopLayout) convertView);
            } else if (viewType == 1) {
                convertView = inflater.inflate(R.layout.qun_home_page_item02, null);

                holder.setTitleLayout(convertView.findViewById(R.id.title_layout));
                holder.setTitleTxt((TextView) convertView.findViewById(R.id.title_txt));
                holder.setPicListView((HorizontalListView) convertView.findViewById(R.id.pic_list_view));
            } else if (viewType == 2) {
                convertView = inflater.inflate(R.layout.qun_home_page_item03, null);

                holder.setTitleLayout(convertView.findViewById(R.id.title_layout));
                holder.setTitleTxt((TextView) convertView.findViewById(R.id.title_txt));
                holder.setPicTitleListView((HorizontalListView) convertView.findViewById(R.id.pic_title_list_view));
            } else {
                convertView = inflater.inflate(R.layout.qun_home_page_item04, null);

                holder.setTitleLayout(convertView.findViewById(R.id.title_layout));
                holder.setTitleTxt((TextView) convertView.findViewById(R.id.title_txt));
                holder.setBlogLayout((LinearLayout) convertView.findViewById(R.id.blog_layout));
            }

            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        final HomeItem homeItem = (HomeItem) homeItems.get(position);

        final List items = homeItem.getItems();

        // Items are rebound on every call, even for a reused row, because the row may have shown
        // another section before.
        if (viewType == 0) {
            holder.getPicTopLayout().setData(items);
        } else if (viewType == 1) {
            // A new adapter and click listener are set on each bind. The listener maps a tapped
            // position to a BlogItem in this section's list and opens its detail directly.
            PicAdapter adapter = new PicAdapter(context, items);
            holder.getPicListView().setAdapter(adapter);
            holder.getPicListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BlogItem blogItem = (BlogItem) items.get(position);
                    WeiboItem.openWeiboDetail(context, blogItem.getJsonObject(), 0);
                }
            });
        } else if (viewType == 2) {
            // Clicks in this list go through BlogAdapter.openBlog rather than straight to the
            // detail screen.
            PicTitleAdapter adapter = new PicTitleAdapter(context, items);
            holder.getPicTitleListView().setAdapter(adapter);
            holder.getPicTitleListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BlogItem blogItem = (BlogItem) items.get(position);
                    BlogAdapter.openBlog(context, blogItem.getJsonObject());
                }
            });
        } else {
            // The holder's LinearLayout is emptied into the shared pool and refilled with one row
            // per item.
            BlogAdapter.fillBlogs(context, items, holder.getBlogLayout(), blogs);
        }

        // Only type 0 rows have no title, so this null check is what skips them.
        if (holder.getTitleTxt() != null) {
            holder.getTitleTxt().setText(homeItem.getCustomName());

            // The title uses the first background when item rows follow it and the second when the
            // section is empty. This matches BlogAdapter's choice for a last row.
            holder.getTitleLayout().setBackgroundResource(items.size() > 0 ? R.drawable.line_bg01_selector : R.drawable.line_bg02_selector);
            holder.getTitleTxt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QunUtils.openChannel(context, qid, homeItem.getJsonObject());
                }
            });
        }

        return convertView;
    }

    /**
     * Holds whichever child views the row's layout has. Fields that belong to other layouts stay
     * null.
     */
    class MyViewHolder {
        private View titleLayout;
        private TextView titleTxt;
        private LinearLayout blogLayout;
        private PicTopLayout picTopLayout;
        private HorizontalListView picListView;
        private HorizontalListView picTitleListView;

        LinearLayout getBlogLayout() {
            return blogLayout;
        }

        HorizontalListView getPicListView() {
            return picListView;
        }

        HorizontalListView getPicTitleListView() {
            return picTitleListView;
        }

        PicTopLayout getPicTopLayout() {
            return picTopLayout;
        }

        View getTitleLayout() {
            return titleLayout;
        }

        TextView getTitleTxt() {
            return titleTxt;
        }

        void setBlogLayout(LinearLayout blogLayout) {
            this.blogLayout = blogLayout;
        }

        void setPicListView(HorizontalListView picListView) {
            this.picListView = picListView;
        }

        void setPicTitleListView(HorizontalListView picTitleListView) {
            this.picTitleListView = picTitleListView;
        }

        void setPicTopLayout(PicTopLayout picTopLayout) {
            this.picTopLayout = picTopLayout;
        }

        void setTitleLayout(View titleLayout) {
            this.titleLayout = titleLayout;
        }

        void setTitleTxt(TextView titleTxt) {
            this.titleTxt = titleTxt;
        }
    }
}
