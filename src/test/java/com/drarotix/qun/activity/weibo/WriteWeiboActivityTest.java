package com.drarotix.qun.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.weibo.comment.WriteCommentActivity;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.SchoolServer;

/** J07 posts: a post written in a group shows in the group's feed and its detail, where it is liked and commented on. */
@RunWith(RobolectricTestRunner.class)
public class WriteWeiboActivityTest {

    @Test
    public void aPostShowsInTheFeedAndItsDetailTakesALikeAndAComment() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following",
                "members", new JSONArray().put(me)).getLong("id");
        ServerRun.logIn("13800000001", "secret");

        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.openWriteWeibo(group, qid, "", "");
        WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.et_weibocontent)).setText("Sports day moves to Friday");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second (the log-in started one)
        write.findViewById(R.id.btn_send_weibo).performClick();
        assertTrue(write.isFinishing());
        ServerRun.waitFor("the post sent from the outbox", () -> server.items("weibo").size() == 1);

        Thread.sleep(1100);
        QunHome6Activity.startQunHome(group, qid, false);
        QunHome6Activity home = Robolectric.buildActivity(QunHome6Activity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        ListView feed = home.findViewById(R.id.lvp_qunItemList);
        int row = feed.getHeaderViewsCount() + 1; // after the tabs row
        ServerRun.waitFor("the feed", () -> feed.getAdapter().getCount() > row && shows(feed.getAdapter().getView(row, null, feed), "Sports day moves to Friday"));

        Thread.sleep(1100);
        feed.performItemClick(feed.getAdapter().getView(row, null, feed), row, row);
        Intent toDetail = shadowOf(home).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, toDetail).setup().get();
        ServerRun.waitFor("the detail", () -> shows(detail.getWindow().getDecorView(), "Sports day moves to Friday"));
        detail.findViewById(R.id.upView).performClick();
        ServerRun.waitFor("the like", () -> "1 likes".equals(((TextView) detail.findViewById(R.id.tv_up_count)).getText().toString()));

        Thread.sleep(1100);
        detail.findViewById(R.id.ib_menu_comment).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        WriteCommentActivity comment = Robolectric.buildActivity(WriteCommentActivity.class, open).setup().get();
        comment.findViewById(R.id.btn_send_weibo).performClick(); // nothing written yet
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        ((EditText) comment.findViewById(R.id.et_weibocontent)).setText("Great news");
        comment.findViewById(R.id.btn_send_weibo).performClick();
        ServerRun.waitFor("the comment sent", () -> server.items("comment").size() == 1);

        Thread.sleep(1100);
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, toDetail).setup().get();
        RecyclerView comments = again.findViewById(R.id.recyclerview);
        ServerRun.waitFor("the comment in the detail", () -> {
            RecyclerView.Adapter adapter = comments.getAdapter();
            int last = adapter.getItemCount() - 1; // the comments follow the detail's header
            if (last < 0) {
                return false;
            }
            RecyclerView.ViewHolder holder = adapter.createViewHolder(comments, adapter.getItemViewType(last));
            adapter.bindViewHolder(holder, last);
            return shows(holder.itemView, "Great news");
        });
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
