/*
 * Row for a section header. bindData asks inputInteract for the item at the position, and when it
 * is a BaseSectionSearchData it shows or hides the vertical line from its visible flag and writes
 * its title.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSectionSearchData;
import com.drarotix.qun.utils.T;

public class BaseSectionViewHolder extends BaseSearchViewHolder {
    protected TextView titleView;
    protected ImageView verticalLine;

    public BaseSectionViewHolder(Context context, int layoutId, ViewGroup viewGroup, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, layoutId, viewGroup, inputInteract, outputInteract);
    }

    @Override
    public void initViews() {
        titleView = itemView.findViewById(R.id.tv_name);
        verticalLine = itemView.findViewById(R.id.iv_vertical_line);
    }

    @Override
    public void bindData(int position) {
        // When the item has another type, getSectionData returns null and the views keep whatever
        // an earlier bind left on this recycled row.
        BaseSectionSearchData sectionData = getSectionData(position);
        if (sectionData != null) {
            verticalLine.setVisibility(sectionData.visible ? View.VISIBLE : View.GONE);
            // A title that T.isNotEmpty rejects is replaced by an empty string, so the text is
            // still overwritten and an older title does not remain.
            titleView.setText(T.isNotEmpty(sectionData.sectionTitle) ? sectionData.sectionTitle : "");
        }
    }

    /**
     * Returns null for any item that is not a BaseSectionSearchData; it is package-private, so
     * other holders in this package can reach it.
     */
    BaseSectionSearchData getSectionData(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        if (data instanceof BaseSectionSearchData) {
            return (BaseSectionSearchData) data;
        }
        return null;
    }
}
