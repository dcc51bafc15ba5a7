/*
 * Sets up the shared WeiboTypeAdapter base for a list of JSON entries by registering four item
 * view delegates, named for votes, questions, activities and journals.
 */
package com.drarotix.qun.adapter;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.MyActivitiesViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.MyJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.MyQuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.MyVoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class MyAllWeiboListAdapter extends WeiboTypeAdapter<JSONObject> {

    /**
     * The delegates are added in a fixed order, right after the base class receives the items.
     */
    public MyAllWeiboListAdapter(final List<JSONObject> items) {
        super(items);
        addItemViewToDelegate(new MyVoteViewItem());
        addItemViewToDelegate(new MyQuestionViewItem());
        addItemViewToDelegate(new MyActivitiesViewItem());
        addItemViewToDelegate(new MyJournalViewItem());
    }
}
