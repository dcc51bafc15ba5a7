/*
 * Shows a list of weibo JSON objects through the WeiboTypeAdapter base, which hands each item to
 * one of six registered item views: group game, vote, question, qun activities, qun weibo and an
 * unknown fallback.
 */
package com.drarotix.qun.adapter;

import android.content.Context;

import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QunAllActivitiesViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QunAllWeiboViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class AllWeiboListAdapter extends WeiboTypeAdapter<JSONObject> {

    /** The screens pass their context; the rows take theirs from the parent view. */
    public AllWeiboListAdapter(Context context, List<JSONObject> data) {
        // The context argument is ignored; this builds the same adapter as the list-only
        // constructor.
        this(data);
    }

    public AllWeiboListAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new GroupGameViewItem());
        addItemViewToDelegate(new VoteViewItem());
        addItemViewToDelegate(new QuestionViewItem());
        addItemViewToDelegate(new QunAllActivitiesViewItem());
        addItemViewToDelegate(new QunAllWeiboViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
