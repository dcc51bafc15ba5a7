package com.drarotix.qun.activity.qun.adapter;

import android.content.Context;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

/**
 * Adapter for a group's main post list. It registers seven item views for its JSONObject rows: the
 * still-sending post view, the pinned forum-style view, group games, votes, questions, journal
 * posts and UnknownViewItem. Each row is bound by whichever registered view claims it.
 */
public class QunWeiboListAdapter extends WeiboTypeAdapter<JSONObject> {
    public QunWeiboListAdapter(Context context, List<JSONObject> list) {
        super(list);
        addItemViewToDelegate(new OnSendingJournalViewItem());
        // The same pinned-post view the title list registers under key 257, added here without a
        // key.
        addItemViewToDelegate(new QunTopAsForumViewItem());
        addItemViewToDelegate(new GroupGameViewItem());
        addItemViewToDelegate(new VoteViewItem());
        addItemViewToDelegate(new QuestionViewItem());
        addItemViewToDelegate(new JournalViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
