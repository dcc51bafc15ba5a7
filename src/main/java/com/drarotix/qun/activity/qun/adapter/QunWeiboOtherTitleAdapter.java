/*
 * Builds the adapter for the title-style post list, registering row delegates under view-type
 * numbers in the 200 range. Every variant registers the sending-journal row at 200 and the game,
 * vote, question, title and unknown rows at 202–205 and 220. Course-forum data adds the
 * live-course pinned, notice and homework rows at 230–234. Any other data, including a null
 * action, adds QunTopViewItem at 201 and the homework receive and send rows at 206 and 207.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.homework.adapter.HomeWorkReceiveItem;
import com.drarotix.qun.activity.homework.adapter.HomeWorkSendItem;
import com.drarotix.qun.activity.homework.liveCourseNews.NewsHomeWorkReceiveItem;
import com.drarotix.qun.activity.homework.liveCourseNews.NewsHomeWorkSendItem;
import com.drarotix.qun.activity.live.fragment.model.CourseForumTransactionData;
import com.drarotix.qun.activity.notify.liveCourseNews.NewsReceiveNoticeItem;
import com.drarotix.qun.activity.notify.liveCourseNews.NewsSendNoticeItem;
import com.drarotix.qun.activity.qun.model.QunContentTransactionData;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameTitleViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionTitleViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteTitleViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunWeiboOtherTitleAdapter extends WeiboTypeAdapter<JSONObject> {
    public QunWeiboOtherTitleAdapter(QunContentTransactionData action, List<JSONObject> mData) {
        super(mData);
        addItemViewToDelegate(200, new OnSendingJournalViewItem());
        // Course-forum lists here get no QunTopViewItem, so view type 201 stays unregistered for
        // them, unlike 101 in the default-style adapter.
        if (action instanceof CourseForumTransactionData) {
            addItemViewToDelegate(230, new LiveCourseQunTopViewItem());
            addItemViewToDelegate(231, new NewsReceiveNoticeItem());
            addItemViewToDelegate(232, new NewsSendNoticeItem());
            addItemViewToDelegate(233, new NewsHomeWorkReceiveItem());
            addItemViewToDelegate(234, new NewsHomeWorkSendItem());
        } else {
            addItemViewToDelegate(201, new QunTopViewItem());
            addItemViewToDelegate(206, new HomeWorkReceiveItem());
            addItemViewToDelegate(207, new HomeWorkSendItem());
        }
        addItemViewToDelegate(202, new GroupGameTitleViewItem());
        addItemViewToDelegate(203, new VoteTitleViewItem());
        addItemViewToDelegate(204, new QuestionTitleViewItem());
        addItemViewToDelegate(205, new QunTitleViewItem());
        addItemViewToDelegate(220, new UnknownViewItem());
    }
}
