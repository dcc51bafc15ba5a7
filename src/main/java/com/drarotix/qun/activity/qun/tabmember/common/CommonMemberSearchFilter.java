/*
 * Mirrors the fragment's text filter through its package accessors. For up to 500 cached members,
 * it writes matching positions of the source list into the shared index list and refreshes the
 * member adapter. Above that, it sends nonempty text to the server search.
 */
package com.drarotix.qun.activity.qun.tabmember.common;

import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.MySearchLayout;

class CommonMemberSearchFilter implements MySearchLayout.SearchFilterListener {
    CommonMemberFragment fragment;
    @Override
    public void onTextFilter(String newText) {

        if (CommonMemberFragment.getCachedMembers(fragment).size() <= 500) {
            CqObjectUtils.filterIndicesByFields(CommonMemberFragment.getMatchedIndexes(fragment),
                    CommonMemberFragment.getSourceMembers(fragment), "pinyin", "remark", "nickname", newText);
            CommonMemberFragment.getQunMemberAdapter(fragment).notifyDataSetChanged();
        } else if (T.isNotEmpty(newText))
            CommonMemberFragment.requestSearch(fragment, newText);
    }
}
