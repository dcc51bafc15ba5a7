/*
 * Holder for the empty-results row: it sizes its FrameLayout to the height carried by the row's
 * NoContentSearchData. It reads the row's item through inputInteract by position.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.NoContentSearchData;

public class NoContentViewHolder extends BaseSearchViewHolder {

    private FrameLayout contentLayout;

    public NoContentViewHolder(@NonNull Context context, int viewType, ViewGroup parent,
                               IFragmentInputInteract input, IFragmentOutputInteract output) {
        super(context, viewType, parent, input, output);
        // initViews reads itemView, so it runs only once the base constructor has returned.
        initViews();
    }

    @Override
    public void initViews() {
        contentLayout = itemView.findViewById(R.id.fl_no_content);
    }

    @Override
    public void bindData(int position) {
        NoContentSearchData data = getNoContentData(position);
        if (data != null) {
            // A height of 0 or less leaves the current height, which may still be one set by an
            // earlier bind.
            if (data.height > 0) {
                ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                if (lp != null) {
                    // Layout params are set again only on change, e.g. 120 becomes 300, so an
                    // unchanged height triggers no new layout.
                    if (lp.height != data.height) {
                        lp.height = data.height;
                        contentLayout.setLayoutParams(lp);
                    }
                }
            }
        }
    }

    public NoContentSearchData getNoContentData(int position) {
        BaseSearchData baseSearchData = inputInteract.getSearchData(position);
        // Returns null when the item at this position is some other type, and bindData then does
        // nothing.
        if (baseSearchData instanceof NoContentSearchData) {
            return (NoContentSearchData) baseSearchData;
        }
        return null;
    }
}
