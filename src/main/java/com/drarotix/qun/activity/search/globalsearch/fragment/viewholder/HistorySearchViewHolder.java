/*
 * Shows one group of keyword tags with a title and an optional delete button. initViews hooks up
 * the HistoryTagLayout: a tag tap turns the tag into a SearchKey and passes it to the fragment's
 * OnTagSelectListener, and the clear button asks the OnFragmentInteractionListener to clear
 * history. bindData loads the HistorySearchData for the position and fills in the tags, the title
 * and the delete visibility. Both listeners are fetched from outputInteract at click time, so a
 * listener set after binding is still used.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.SearchFragment;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.OnFragmentInteractionListener;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.HistorySearchData;
import com.drarotix.qun.activity.search.globalsearch.view.HistoryTagLayout;

import me.gujun.android.model.TagData;
import me.gujun.android.taggroup.TagGroup;

public class HistorySearchViewHolder extends BaseSearchViewHolder {

    /**
     * Package-private so HostSearchViewHolder can reconfigure the same layout.
     */
    HistoryTagLayout tagLayout;


    public HistorySearchViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
    }

    @Override
    public void initViews() {
        tagLayout = itemView.findViewById(R.id.history_tag_layout);
        // 设置标签Tag点击监听
        tagLayout.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void a(TagData tag,int position) {
                if (tag != null) {
                    SearchFragment.OnTagSelectListener tagSelectListener = outputInteract.getTagSelectListener();
                    if (tagSelectListener != null) {
                        SearchKey pItem;
                        // The SearchKey carried by the tag is reused when there is one, so its
                        // text and index are overwritten in place; otherwise a fresh key is built.
                        if (tag.a instanceof SearchKey) {
                            pItem = (SearchKey) tag.a;
                        } else {
                            pItem = new SearchKey();
                        }
                        pItem.text = tag.b;
                        // Every key sent from this listener gets index 2, whatever it held before.
                        pItem.index = 2;
                        tagSelectListener.onTagSelected(pItem);
                    }
                }
            }

        });

        // 点击清除按钮后调用 activity 清除历史
        tagLayout.setOnClearListener(new HistoryTagLayout.OnClearListener() {
            @Override
            public void clearHistory() {
                OnFragmentInteractionListener fragmentInteractionListener = outputInteract.getFragmentInteractionListener();
                if (fragmentInteractionListener != null) {
                    // 调用 activity 清空历史记录
                    fragmentInteractionListener.clearHistory();
                }
            }
        });
        // Shown by default; bindData sets it again for each item.
        tagLayout.setDeleteVisible(true);
    }

    @Override
    public void bindData(int pos) {
        HistorySearchData keySearchData = getHistoryData(pos);
        tagLayout.setTagGroupTags(keySearchData);
        tagLayout.setTitle(keySearchData.keyword);
        // The delete button appears only for items whose type is 4; any other type hides it.
        tagLayout.setDeleteVisible(keySearchData.type == 4);
    }

    public HistorySearchData getHistoryData(int position) {
        BaseSearchData baseSearchData = inputInteract.getSearchData(position);
        if (baseSearchData instanceof HistorySearchData) {
            return (HistorySearchData) baseSearchData;
        }
        return null;
    }
}
