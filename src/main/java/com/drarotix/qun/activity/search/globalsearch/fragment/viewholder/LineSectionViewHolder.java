/*
 * Divider row in the search list with no views of its own to bind; it only records its adapter
 * position on the item view.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;

public final class LineSectionViewHolder extends BaseSearchViewHolder {
    public LineSectionViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindData(int pos) {
        // Storing the position as the tag matches the other rows, which read their position back
        // from the item view tag.
        itemView.setTag(pos);
    }
}
