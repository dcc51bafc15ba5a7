/*
 * Feeds a list of JSON objects to the shared typed adapter base and registers the row types for
 * another person's class space. It registers six item views in a fixed order, starting with a top
 * header view and ending with UnknownViewItem. Compared with the own-home-page adapter, it uses
 * the plain journal view and has no sending or production journal views.
 */
package com.drarotix.qun.activity.weibo.adapter;

import com.drarotix.qun.activity.qun.adapter.QunTopViewItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

/**
 * 其他人的班级空间
 */
public final class OtherHomePageAdapter extends WeiboTypeAdapter<JSONObject> {

    public OtherHomePageAdapter(List<JSONObject> data) {
        super(data);
        addItemViewToDelegate(new QunTopViewItem());
        addItemViewToDelegate(new GroupGameViewItem());
        addItemViewToDelegate(new VoteViewItem());
        addItemViewToDelegate(new QuestionViewItem());
        addItemViewToDelegate(new JournalViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
