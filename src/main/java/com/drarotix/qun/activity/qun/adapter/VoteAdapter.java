/*
 * A list adapter for votes that registers three row delegates: a VoteTopItem flagged as top, a
 * VoteViewItem allowing detail, and an UnknownViewItem. The top delegate is kept in a field so
 * updateTopVote can reach it later.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.vote.votelist.VoteTopItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class VoteAdapter extends WeiboTypeAdapter<JSONObject> {
    private final VoteTopItem voteTopItem = new VoteTopItem();
    public VoteAdapter(final List list) {
        super(list);
        voteTopItem.setTopFlag(true);
        addItemViewToDelegate(voteTopItem);
        final VoteViewItem voteViewItem = new VoteViewItem();
        voteViewItem.setAllowDetail(true);
        addItemViewToDelegate(voteViewItem);
        addItemViewToDelegate(new UnknownViewItem());
    }

    /**
     * Passes the vote id to the kept top delegate's setTopCount.
     */
    public void updateTopVote(final long voteId) {
        if (voteTopItem != null) {
            voteTopItem.setTopCount(voteId);
        }
    }
}
