/*
 * Reuses the tag row layout of HistorySearchViewHolder but turns taps into deletion requests.
 * After the inherited setup it hides the delete button, unchecks the first tag and installs a
 * click listener that sends the tapped tag's SearchKey to onSearchKeyDelete of the fragment
 * interaction listener. Binding is inherited unchanged.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.OnFragmentInteractionListener;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;

import me.gujun.android.model.TagData;
import me.gujun.android.taggroup.TagGroup;

public final class HostSearchViewHolder extends HistorySearchViewHolder {

    public HostSearchViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The inherited bindData sets delete visibility again on every bind, showing the button
        // for items of type 4.
        tagLayout.setDeleteVisible(false);
        tagLayout.setTagChecked(0, false);
        tagLayout.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void a(TagData tag, int position) {
                if (tag != null) {
                    OnFragmentInteractionListener fragmentInteractionListener = outputInteract.getFragmentInteractionListener();
                    if (fragmentInteractionListener != null) {
                        SearchKey searchKey;
                        if (tag.a instanceof SearchKey) {
                            searchKey = (SearchKey) tag.a;
                        } else {
                            // A key with the tag's text and index 3 is built only when the tag
                            // carries no SearchKey; an existing key is passed on unchanged.
                            searchKey = new SearchKey();
                            searchKey.text = tag.b;
                            searchKey.index = 3;
                        }
                        fragmentInteractionListener.onSearchKeyDelete(searchKey);
                    }
                }
            }

        });
    }


}
