/*
 * Row that looks up no views and binds nothing, leaving the inflated layout as it is. Unlike
 * LineSectionViewHolder it never records its position, so no position can be read from its item
 * view tag.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;

public final class UnknownViewHolder extends BaseSearchViewHolder {
    public UnknownViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindData(int pos) {

    }
}
