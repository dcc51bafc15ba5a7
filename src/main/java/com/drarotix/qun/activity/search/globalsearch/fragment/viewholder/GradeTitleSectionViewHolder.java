/*
 * Section title row for grade results that behaves like TitleSectionViewHolder, except that it
 * hides its vertical line after the inherited views are set up.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;

public final class GradeTitleSectionViewHolder extends TitleSectionViewHolder {

    public GradeTitleSectionViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
    }

    @Override
    public void initViews() {
        // The inherited setup runs before verticalLine is touched; the null check leaves layouts
        // without that line alone.
        super.initViews();
        if (verticalLine != null) {
            verticalLine.setVisibility(View.GONE);
        }
    }
}
