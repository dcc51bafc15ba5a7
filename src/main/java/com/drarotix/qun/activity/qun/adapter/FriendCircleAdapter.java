/*
 * Adapts a list of JSON posts for a friend circle feed: it passes the rows to WeiboTypeAdapter and
 * registers six item views. They are OnSendingJournalViewItem, then the group game, vote,
 * question, journal and unknown views. Unlike the author list, the journal view here is built
 * without KeywordLiveData.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class FriendCircleAdapter extends WeiboTypeAdapter<JSONObject> {

    public FriendCircleAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new OnSendingJournalViewItem());
        addItemViewToDelegate(new GroupGameViewItem());
        addItemViewToDelegate(new VoteViewItem());
        addItemViewToDelegate(new QuestionViewItem());
        addItemViewToDelegate(new JournalViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
