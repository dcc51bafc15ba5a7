/*
 * Feeds a list of JSON objects to the shared typed adapter base and registers the row types used
 * on the user's own home page. The constructor hands the data to the base class first and then
 * adds seven item views in a fixed order, ending with UnknownViewItem. Which item view draws a
 * given entry is decided by the base class's delegate logic, not here. The list is passed through
 * as given, so later changes to it are seen by the base class.
 */
package com.drarotix.qun.activity.weibo.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.ActivieProductionJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalMyHomePageViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class MyHomePageAdapter extends WeiboTypeAdapter<JSONObject> {

    public MyHomePageAdapter(List<JSONObject> data) {
        // The data reaches the base class before any item view is registered.
        super(data);
        addItemViewToDelegate(new OnSendingJournalViewItem());
        addItemViewToDelegate(new GroupGameViewItem());
        addItemViewToDelegate(new VoteViewItem());
        addItemViewToDelegate(new QuestionViewItem());
        addItemViewToDelegate(new ActivieProductionJournalViewItem());
        addItemViewToDelegate(new JournalMyHomePageViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
