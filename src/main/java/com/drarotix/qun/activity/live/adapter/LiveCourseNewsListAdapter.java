package com.drarotix.qun.activity.live.adapter;

import android.content.Context;

import com.drarotix.qun.activity.homework.liveCourseNews.NewsHomeWorkReceiveItem;
import com.drarotix.qun.activity.homework.liveCourseNews.NewsHomeWorkSendItem;
import com.drarotix.qun.activity.notify.liveCourseNews.NewsReceiveNoticeItem;
import com.drarotix.qun.activity.notify.liveCourseNews.NewsSendNoticeItem;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;

import org.json.JSONObject;

import java.util.List;

/**
 * The news of a course group: posts being sent, notices and homework sent and received, journals;
 * other items show as unknown.
 */
public final class LiveCourseNewsListAdapter extends WeiboTypeAdapter<JSONObject> {

    public LiveCourseNewsListAdapter(Context context, List<JSONObject> items) {
        super(items);
        addItemViewToDelegate(new OnSendingJournalViewItem());
        addItemViewToDelegate(new NewsReceiveNoticeItem());
        addItemViewToDelegate(new NewsSendNoticeItem());
        addItemViewToDelegate(new NewsHomeWorkReceiveItem());
        addItemViewToDelegate(new NewsHomeWorkSendItem());
        addItemViewToDelegate(new JournalViewItem());
        addItemViewToDelegate(new UnknownViewItem());
    }
}
