package com.drarotix.qun.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.weibo.comment.WriteCommentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J07 posts: a post written from a group's write menu (a first post: its guide closed by a tap), with a picture picked
 * through the write screen's toolbar (its cell shown with its delete mark on it), shows in the group's feed with its
 * picture, posted to the group, and its detail with the picture, where it is liked and commented on with a picture (the
 * comment under its writer), and liked by another member too.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteWeiboActivityTest {

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the picture panel lies below the text box within the window
    public void aPostShowsInTheFeedAndItsDetailTakesALikeAndAComment() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long li = server.addAccount("13800000002", "secret", "nick", "Li").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "full_name", "Class 1", "kind", 1, "type", 2, "follow_status", "following",
                "members", new JSONArray().put(me).put(li), "channel_list", new JSONArray() // the posts channel, open to writing
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true))).getLong("id");
        ServerRun.logIn("13800000001", "secret");
        ScreenRun.pictureStore(ScreenRun.photo("track.jpg", Color.GREEN)); // the phone's one picture

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ScreenRun.tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Class 1") != null);
        tapRow(ScreenRun.showing(groups, "Class 1"));
        ServerRun.waitFor("the group read", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<QunHome6Activity> homeScreen = Robolectric.buildActivity(QunHome6Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        QunHome6Activity home = homeScreen.get();
        ServerRun.waitFor("the group's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        Thread.sleep(1100);
        ScreenRun.tap(home.findViewById(R.id.fab_dock_write)); // the group's write menu
        ScreenRun.tap(ScreenRun.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "Post"));
        WriteWeiboActivity write = ScreenRun.next(home, WriteWeiboActivity.class);
        EditText text = write.findViewById(R.id.et_weibocontent);
        assertFalse(text.isEnabled()); // a first post: the box is off under the guide, which a tap closes
        ScreenRun.tap(write.findViewById(R.id.rl_first_write_weibo));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the box takes the focus a moment later
        Thread.sleep(1100);
        ScreenRun.tap(write.findViewById(R.id.iv_weibophoto)); // the toolbar's photo icon opens the phone's pictures
        Intent pick = shadowOf(write).peekNextStartedActivity();
        PhotoSelectorActivity photos = ScreenRun.next(write, PhotoSelectorActivity.class);
        GridView grid = photos.findViewById(R.id.photoitem_gridview);
        ServerRun.waitFor("the phone's picture", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2); // after the camera's cell
        shadowOf(grid).populateItems();
        ScreenRun.tap(grid.getChildAt(1).findViewById(R.id.tv_number));
        ScreenRun.tap(photos.findViewById(R.id.btn_send));
        shadowOf(write).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the panel opens a moment later
        List<View> marks = ScreenRun.shownViews(write.getWindow().getDecorView(), R.id.iv_photo_delete); // the picked picture's cell, its delete mark shown (the add cell's is not)
        assertEquals(1, marks.size());
        View mark = marks.get(0);
        View cell = ((View) mark.getParent()).findViewById(R.id.iv_add_quick_photo);
        assertTrue("the picked picture " + ScreenRun.bounds(cell) + ", its delete mark " + ScreenRun.bounds(mark), cell.getHeight() > 0
                && mark.getWidth() > 0 && mark.getHeight() > 0 && ScreenRun.bounds(cell).contains(ScreenRun.bounds(mark)));
        ServerRun.waitFor("the picked picture drawn in its cell", () -> ScreenRun.drawsPicture(cell, 40, 30));
        assertTrue("no finger reaches the text box", ScreenRun.bounds(text).bottom <= write.getWindow().getDecorView().getHeight());
        ScreenRun.tap(text); // typed beside the picture panel, in the box a finger reaches
        text.setText("Sports day moves to Friday");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second (the log-in started one)
        ScreenRun.tap(write.findViewById(R.id.btn_send_weibo));
        assertTrue(write.isFinishing());
        ServerRun.waitFor("the post sent from the outbox", () -> server.items("weibo").size() == 1);

        homeScreen.pause().stop().destroy(); // back on the groups tab (the phone ends the screen left), the group opened again reads its feed
        Thread.sleep(1100);
        tapRow(ScreenRun.showing(groups, "Class 1"));
        ServerRun.waitFor("the group read again", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity again = ScreenRun.next(main, QunHome6Activity.class);
        ListView feed = again.findViewById(R.id.lvp_qunItemList);
        ServerRun.waitFor("the feed", () -> ScreenRun.showing(feed, "Sports day moves to Friday") != null);
        View post = ScreenRun.showing(feed, "Sports day moves to Friday");
        while (post.getParent() != feed) {
            post = (View) post.getParent();
        }
        assertEquals("Posted to Class 1", ((TextView) post.findViewById(R.id.tv_target)).getText().toString()); // the group it was sent to
        View picture = post.findViewById(R.id.weiboimage);
        assertTrue("the post's picture in its row", picture != null && picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        ServerRun.waitFor("the post's picture drawn in its row", () -> ScreenRun.drawsPicture(picture, 40, 30)); // loaded from its address
        Thread.sleep(1100);
        tapRow(ScreenRun.showing(feed, "Sports day moves to Friday"));
        DetailActivity detail = ScreenRun.next(again, DetailActivity.class);
        ServerRun.waitFor("the detail", () -> shows(detail.getWindow().getDecorView(), "Sports day moves to Friday"));
        View detailPicture = detail.findViewById(R.id.weibo_singleImage);
        assertTrue("the post's picture in its detail", detailPicture.isShown() && detailPicture.getWidth() > 0 && detailPicture.getHeight() > 0);
        for (String loose : new String[] {"Menu", "Review", "Modify"}) { // a submitted homework's buttons, not a post's
            assertNull(loose, ScreenRun.shown(detail.getWindow().getDecorView(), loose));
        }
        ScreenRun.tap(detail.findViewById(R.id.upView));
        ServerRun.waitFor("the like", () -> "1 likes".equals(((TextView) detail.findViewById(R.id.tv_up_count)).getText().toString()));

        Thread.sleep(1100);
        ScreenRun.tap(detail.findViewById(R.id.ib_menu_comment)); // the bottom bar's
        WriteCommentActivity comment = ScreenRun.next(detail, WriteCommentActivity.class);
        assertFalse(comment.findViewById(R.id.btn_send_weibo).isEnabled()); // nothing written yet: send is off
        ((EditText) comment.findViewById(R.id.et_weibocontent)).setText("Great news");
        Thread.sleep(1100);
        ScreenRun.tap(comment.findViewById(R.id.iv_weibophoto)); // a comment with a picture, picked as for the post
        Intent pickForComment = shadowOf(comment).peekNextStartedActivity();
        PhotoSelectorActivity commentPhotos = ScreenRun.next(comment, PhotoSelectorActivity.class);
        GridView commentGrid = commentPhotos.findViewById(R.id.photoitem_gridview);
        ServerRun.waitFor("the phone's picture", () -> commentGrid.getAdapter() != null && commentGrid.getAdapter().getCount() == 2);
        shadowOf(commentGrid).populateItems();
        ScreenRun.tap(commentGrid.getChildAt(1).findViewById(R.id.tv_number));
        ScreenRun.tap(commentPhotos.findViewById(R.id.btn_send));
        shadowOf(comment).receiveResult(pickForComment, shadowOf(commentPhotos).getResultCode(), shadowOf(commentPhotos).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ScreenRun.tap(comment.findViewById(R.id.btn_send_weibo));
        ServerRun.waitFor("the comment sent", () -> server.items("comment").size() == 1);

        Thread.sleep(1100);
        detail.finish();
        tapRow(ScreenRun.showing(feed, "Sports day moves to Friday"));
        DetailActivity reopened = ScreenRun.next(again, DetailActivity.class);
        RecyclerView comments = reopened.findViewById(R.id.recyclerview);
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
        View commentRow = ScreenRun.row(comments, "Great news"); // its writer, the post's author, named beside their picture
        TextView writer = ScreenRun.shown(commentRow, reopened.getString(R.string.weibo_author));
        assertTrue("the comment's writer", writer != null && ScreenRun.bounds(writer).left >= ScreenRun.bounds(commentRow.findViewById(R.id.usericon)).right);
        assertEquals("Liked", ((TextView) ((ViewGroup) reopened.findViewById(R.id.upView)).getChildAt(0)).getText().toString());
        screen.pause().stop().destroy(); // a main screen left open would follow the next log-in

        Thread.sleep(1100); // another member of the class likes the same post: their own like, counted with the first
        ServerRun.logIn("13800000002", "secret");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        QunHome6Activity hers = ScreenRun.openClass(screen.get(), "Class 1");
        ListView herFeed = hers.findViewById(R.id.lvp_qunItemList);
        ServerRun.waitFor("her feed", () -> ScreenRun.showing(herFeed, "Sports day moves to Friday") != null);
        Thread.sleep(1100);
        tapRow(ScreenRun.showing(herFeed, "Sports day moves to Friday"));
        DetailActivity herDetail = ScreenRun.next(hers, DetailActivity.class);
        TextView likes = herDetail.findViewById(R.id.tv_up_count);
        ServerRun.waitFor("her detail", () -> "1 likes".equals(likes.getText().toString()));
        ServerRun.waitFor("the post's picture drawn in her detail", () -> ScreenRun.drawsPicture(herDetail.findViewById(R.id.weibo_singleImage), 40, 30));
        TextView herLike = (TextView) ((ViewGroup) herDetail.findViewById(R.id.upView)).getChildAt(0);
        assertEquals("Like", herLike.getText().toString());
        ScreenRun.tap(herDetail.findViewById(R.id.upView));
        ServerRun.waitFor("her like", () -> "2 likes".equals(likes.getText().toString()));
        assertEquals("Liked", herLike.getText().toString());
        ServerRun.waitFor("both likes kept", () -> server.items("weibo").get(0).optInt("up") == 2);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** Taps the row of a list that holds the text given as a finger does: the row must be shown and have a size. */
    private static void tapRow(View text) {
        View row = text;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("no finger can tap the row of " + text);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
