/*
 * Separator row holder whose initViews and bindData do nothing, so it binds no per-item data.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

/**
 * 号的分隔线
 */
public class RizhiSplitLineViewHolder extends BaseSearchViewHolder {
    @Override
    public void initViews() {
    }

    @Override
    public void bindData(int position) {
    }

    protected RizhiSplitLineViewHolder() {
        super(null, 0, null, null, null);
    }
}
