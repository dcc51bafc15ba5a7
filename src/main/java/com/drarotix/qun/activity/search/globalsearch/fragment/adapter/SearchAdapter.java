/*
 * Renders search results in a RecyclerView, reading the count and the BaseSearchData at each
 * position from IFragmentInputInteract; the adapter stores no data itself. Each item's type field
 * is its view type, and onCreateViewHolder maps that type to a holder class and layout. Holders
 * receive both interacts, so they can read data and report taps. BaseSearchViewHolder subclasses
 * bind themselves from the position. Type 101 builds a WeiboTypeViewHolder, which is filled by the
 * RizhiSearchData's own viewItem from its journal JSON. Any type without a mapping falls back to
 * UnknownViewHolder.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.BaseSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.CategoriesSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.CoursePublisherSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.CourseSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.HistorySearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.HostSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.LineSectionViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.MoreSectionViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.QunSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.TitleSectionViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.UnknownViewHolder;
import com.drarotix.qun.activity.search.globalsearch.fragment.viewholder.UserSearchViewHolder;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.RizhiSearchData;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

public final class SearchAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final IFragmentInputInteract inputInteract;
    private final IFragmentOutputInteract outputInteract;

    public SearchAdapter(Context context, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        this.context = context;
        this.inputInteract = inputInteract;
        this.outputInteract = outputInteract;
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for positions 0 to count-1, so getCount and getSearchData must
        // describe the same list.
        return inputInteract.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        if (data != null) {
            return data.type;
        }
        // Null data gives type 0, which has no case below, so that row becomes an
        // UnknownViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BaseSearchViewHolder) {
            ((BaseSearchViewHolder) holder).bindData(position);
        } else if (holder instanceof WeiboTypeViewHolder) {
            // This holder is not a BaseSearchViewHolder, so the data is looked up again here. Only
            // RizhiSearchData is rendered; other data leaves the holder as it was created.
            WeiboTypeViewHolder viewHolder = (WeiboTypeViewHolder) holder;
            BaseSearchData data = inputInteract.getSearchData(position);
            if (data instanceof RizhiSearchData) {
                RizhiSearchData rizhi = (RizhiSearchData) data;
                // The item's own viewItem draws into the holder from the journal JSON and the
                // position.
                rizhi.viewItem.convert(viewHolder, rizhi.getJournalJson(), position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Several types share a class or a layout. For example, type 5 uses HostSearchViewHolder
        // but the same history layout as type 4.
        switch (viewType) {
            case 1:
                return new TitleSectionViewHolder(context, R.layout.search_item_section_category, parent, inputInteract, outputInteract);
            case 8:
                return new LineSectionViewHolder(context, R.layout.search_item_section_line, parent, inputInteract, outputInteract);
            case 2:
                return new MoreSectionViewHolder(context, R.layout.search_item_section_more, parent, inputInteract, outputInteract);
            case 3:
                return new CategoriesSearchViewHolder(context, R.layout.search_item_categories, parent, inputInteract, outputInteract);
            case 4:
                return new HistorySearchViewHolder(context, R.layout.search_item_history, parent, inputInteract, outputInteract);
            case 5:
                return new HostSearchViewHolder(context, R.layout.search_item_history, parent, inputInteract, outputInteract);
            // Types 52, 53 and 56 all use QunSearchViewHolder with the standard qun layout.
            case 56:
            case 53:
            case 52:
                return new QunSearchViewHolder(context, R.layout.search_item_qun, parent, inputInteract, outputInteract);
            case 54:
                int layoutId = R.layout.search_item_qun;
                // Type 54 picks its layout from the page's search type. With searchType "16" it
                // uses search_item_qun_only_name; with any other value, including null, it keeps
                // search_item_qun. getPageEntity() and its searchInfo must not be null here.
                if ("16".equals(inputInteract.getPageEntity().searchInfo.searchType)) {
                    layoutId = R.layout.search_item_qun_only_name;
                }
                return new QunSearchViewHolder(context, layoutId, parent, inputInteract, outputInteract);
            case 55:
                return new UserSearchViewHolder(context, R.layout.search_item_user, parent, inputInteract, outputInteract);
            case 50:
                return new CourseSearchViewHolder(context, R.layout.search_item_course, parent, inputInteract, outputInteract);
            case 51:
                return new CoursePublisherSearchViewHolder(context, R.layout.search_item_course_publisher, parent, inputInteract, outputInteract);
            // WeiboTypeViewHolder is created through its factory with the title style layout and
            // is bound by the Rizhi branch in onBindViewHolder.
            case 101:
                return WeiboTypeViewHolder.create(context, R.layout.item_style_title, parent);
        }
        // Every view type without a case, including 0, lands here.
        return new UnknownViewHolder(context, UnknownViewItem.getLayoutId(), parent, inputInteract, outputInteract);
    }
}
