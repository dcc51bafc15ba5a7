/*
 * Builds the multi-type adapter for the default post list, picking which row delegates to register
 * from the runtime type of the QunContentTransactionData it is given. Every variant registers the
 * sending-journal row at 100, QunTopViewItem at 101, and the game, vote, journal and unknown rows
 * at 102, 103, 106 and 120. Course-forum data adds the live-course pinned, notice and homework
 * rows at 130–134. Course-class data adds the same five rows without explicit numbers. Any other
 * data adds the question, activity and homework receive and send rows at 104, 105, 107 and 108.
 */
package com.drarotix.qun.activity.qun.adapter;

import com.drarotix.qun.activity.homework.adapter.HomeWorkReceiveItem;
import com.drarotix.qun.activity.homework.adapter.HomeWorkSendItem;
import com.drarotix.qun.activity.homework.liveCourseNews.NewsHomeWorkReceiveItem;
import com.drarotix.qun.activity.homework.liveCourseNews.NewsHomeWorkSendItem;
import com.drarotix.qun.activity.live.fragment.model.CourseClassTransactionData;
import com.drarotix.qun.activity.live.fragment.model.CourseForumTransactionData;
import com.drarotix.qun.activity.notify.liveCourseNews.NewsReceiveNoticeItem;
import com.drarotix.qun.activity.notify.liveCourseNews.NewsSendNoticeItem;
import com.drarotix.qun.activity.qun.model.QunContentTransactionData;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeAdapter;
import com.drarotix.qun.weiboviewholder.weiboitemV6.ActivitiesViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.GroupGameViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.JournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.OnSendingJournalViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.QuestionViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.UnknownViewItem;
import com.drarotix.qun.weiboviewholder.weiboitemV6.VoteViewItem;

import java.util.List;

import org.json.JSONObject;

public final class QunWeiboOtherDefaultAdapter extends WeiboTypeAdapter<JSONObject> {
    /**
     * A null action fails both instanceof tests and takes the last branch, the same as any
     * unrecognised data type.
     */
    public QunWeiboOtherDefaultAdapter(QunContentTransactionData action, List<JSONObject> mData) {
        super(mData);
        addItemViewToDelegate(100, new OnSendingJournalViewItem());
        if (action instanceof CourseForumTransactionData) {
            addItemViewToDelegate(101, new QunTopViewItem());
            addItemViewToDelegate(130, new LiveCourseQunTopViewItem());
            addItemViewToDelegate(131, new NewsReceiveNoticeItem());
            addItemViewToDelegate(132, new NewsSendNoticeItem());
            addItemViewToDelegate(133, new NewsHomeWorkReceiveItem());
            addItemViewToDelegate(134, new NewsHomeWorkSendItem());
        } else if (action instanceof CourseClassTransactionData) {
            addItemViewToDelegate(101, new QunTopViewItem());
            // These five use the overload without a number, so unlike the course-forum branch
            // their view-type ids are not fixed in this class.
            addItemViewToDelegate(new LiveCourseQunTopViewItem());
            addItemViewToDelegate(new NewsReceiveNoticeItem());
            addItemViewToDelegate(new NewsSendNoticeItem());
            addItemViewToDelegate(new NewsHomeWorkReceiveItem());
            addItemViewToDelegate(new NewsHomeWorkSendItem());
        } else {
            addItemViewToDelegate(101, new QunTopViewItem());
            addItemViewToDelegate(104, new QuestionViewItem());
            addItemViewToDelegate(105, new ActivitiesViewItem());
            addItemViewToDelegate(107, new HomeWorkReceiveItem());
            addItemViewToDelegate(108, new HomeWorkSendItem());
        }
        addItemViewToDelegate(102, new GroupGameViewItem());
        addItemViewToDelegate(103, new VoteViewItem());
        addItemViewToDelegate(106, new JournalViewItem());
        addItemViewToDelegate(120, new UnknownViewItem());
    }
}
