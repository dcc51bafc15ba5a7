/*
 * A row that opens the full result page for one search section. bindData keeps the inherited
 * section binding and records the position on the item view. onClick reads the position back and
 * fetches the section data. It then starts an activity chosen by the section's order through
 * ActivityStartUtil, passing the current search key, a cancel-button flag and the page type.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.ActivityStartUtil;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSectionSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SearchFragmentPageEntity;

public final class MoreSectionViewHolder extends BaseSectionViewHolder implements View.OnClickListener {

    public MoreSectionViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
        // The listener is set once in the constructor; the position tag written in bindData tells
        // it which section was tapped.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int pos) {
        super.bindData(pos);
        itemView.setTag(pos);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int pos = (int) v.getTag();
            BaseSectionSearchData sectionData =getSectionData(pos);
            if (sectionData != null) {
                Bundle param = new Bundle();
                // Without inputInteract the Bundle stays empty and only the section order decides
                // which page opens.
                if (inputInteract != null) {
                    SearchFragmentPageEntity pageEntity = inputInteract.getPageEntity();
                    if (pageEntity != null) {
                        param.putParcelable("data", pageEntity.searchInfo.getKey());
                    }
                    param.putBoolean("showCancelButton", true);
                }
                if (inputInteract != null) {
                    SearchFragmentPageEntity pageEntity = inputInteract.getPageEntity();
                    if (pageEntity != null) {
                        param.putInt("page_type", pageEntity.searchInfo.pageType);
                    }
                }
                // sectionData.order selects which activity ActivityStartUtil starts.
                ActivityStartUtil.startByType(itemView.getContext(), sectionData.order, param);
            }
        }
    }
}
