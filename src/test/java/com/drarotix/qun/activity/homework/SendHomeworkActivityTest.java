package com.drarotix.qun.activity.homework;

import static com.drarotix.qun.ScreenRun.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.homework.course.CommitPictureActivity;
import com.drarotix.qun.activity.homework.view.ItemContentView;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectSelectActivity;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J09 homework: a teacher assigns homework with a subject and a picture from the phone (the video picker left
 * without a video sets none); two students of three, each in turn, see it with its picture in the class's homework
 * list and hand in an answer, the first then changing it through Modify; the teacher's row counts them, and its
 * detail's tabs list who did and who did not.
 */
@RunWith(RobolectricTestRunner.class)
public class SendHomeworkActivityTest {

    /** The main screens opened: one left open would follow the log-in of a later test. */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @After
    public void logOut() {
        closeScreens();
        OnlineData.getInstance().logout(); // the engine is static: a later test starts signed out
    }

    @Test
    public void homeworkAssignedToAClassIsHandedInAndTheTeacherSeesIt() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nick", "Tom Li").getLong("id");
        long second = server.addAccount("13800000003", "secret", "nick", "Amy Wu").getLong("id");
        long third = server.addAccount("13800000004", "secret", "nick", "Ann Xu").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "uid", teacher, "follow_status", "following", "members", new JSONArray().put(teacher).put(student).put(second).put(third), "channel_list",
                new JSONArray().put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "work").put("is_fixed", 1))).getLong("id");
        server.put("subject", "qid", qid, "course_tid", 1, "course_name", "Maths");
        server.put("subject", "qid", qid, "course_tid", 2, "course_name", "English");
        ServerRun.logIn("13800000001", "secret");
        File shot = ScreenRun.photo("map.jpg", Color.BLUE); // the phone's one picture
        ScreenRun.pictureStore(shot);

        QunHome6Activity home = openClass();
        Thread.sleep(1100);
        ScreenRun.tap(home.findViewById(R.id.fab_dock_write)); // the class's write menu
        ScreenRun.tap(ScreenRun.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "Homework"));
        SendHomeworkActivity send = ScreenRun.next(home, SendHomeworkActivity.class);
        assertFalse(send.findViewById(R.id.btn_send_hw).isEnabled()); // nothing written yet
        ((EditText) send.findViewById(R.id.et_hw_content)).setText("Read chapter 3");
        ScreenRun.tap(send.findViewById(R.id.btn_send_hw)); // no subject yet
        assertEquals("Choose a subject first", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        Thread.sleep(1100);
        ScreenRun.tap(send.findViewById(R.id.btn_more_subject));
        ClassSubjectSelectActivity subjects = ScreenRun.next(send, ClassSubjectSelectActivity.class);
        ListView list = subjects.findViewById(R.id.listView);
        ServerRun.waitFor("the class's subjects", () -> ScreenRun.showing(list, "Maths") != null);
        tapRow(ScreenRun.showing(list, "Maths"));
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
        Thread.sleep(1100);
        ShadowEnvironment.addExternalDir("sdcard"); // the phone's storage, open to the app
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ScreenRun.tap(send.findViewById(R.id.btn_video)); // the phone's videos, left with Back: no video set
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(send.isFinishing());
        assertFalse(send.findViewById(R.id.iv_video_dot).isShown());
        Thread.sleep(1100);
        ScreenRun.tap(send.findViewById(R.id.btn_photo)); // the bar's photo button opens the phone's pictures
        Intent pick = shadowOf(send).peekNextStartedActivity();
        PhotoSelectorActivity photos = ScreenRun.next(send, PhotoSelectorActivity.class);
        GridView grid = photos.findViewById(R.id.photoitem_gridview);
        ServerRun.waitFor("the phone's picture", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2); // after the camera's cell
        shadowOf(grid).populateItems();
        ScreenRun.tap(grid.getChildAt(1).findViewById(R.id.tv_number));
        ScreenRun.tap(photos.findViewById(R.id.btn_send));
        shadowOf(send).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        outboxQuiet(); // the log-in started a send thread
        ScreenRun.tap(send.findViewById(R.id.btn_send_hw));
        assertTrue(send.isFinishing());
        ServerRun.waitFor("the homework and its picture sent from the outbox", () -> server.items("weibo").size() == 1 && server.items("picture").size() == 1);
        JSONObject picture = server.items("picture").get(0); // kept under the homework, the phone's picture
        assertEquals(server.items("weibo").get(0).getLong("id"), picture.getLong("wid"));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.file(picture.getLong("pic_max")));

        HomeWorkDetailReceiveActivity first = handIn(server, "13800000002", "Chapter 3 is about rivers", 2);
        changeAnswer(first, "Chapter 3 is about rivers and lakes");
        handIn(server, "13800000003", "Rivers run to the sea", 3); // the first student's answer leaves the second's homework to hand in

        ServerRun.logIn("13800000001", "secret");
        HomeWorkListActivity sent = openHomework();
        View mine = row(sent, "Read chapter 3");
        for (String count : new String[] {"Confirmed 2", "Unconfirmed 1", "Handed in 2", "Not handed in 1"}) {
            assertNotNull(count, shown(mine, count)); // on the row, with its size
        }
        assertTrue(ScreenRun.shownViews(mine, R.id.videoimage).isEmpty()); // a homework with no video shows no video cover
        Thread.sleep(1100);
        ScreenRun.tap(mine);
        HomeWorkDetailSendActivity detail = ScreenRun.next(sent, HomeWorkDetailSendActivity.class);
        ServerRun.waitFor("the unconfirmed tab", () -> lists(detail, "unreceipted", "Ann Xu"));
        assertEquals(1, detail.getSupportFragmentManager().getFragments().stream().filter(f -> "unreceipted".equals(f.getTag())).count()); // one list, not two on each other
        ScreenRun.tap(detail.findViewById(R.id.rb_commited));
        ServerRun.waitFor("the handed-in tab", () -> lists(detail, "commited", "Tom Li", "Amy Wu"));
    }

    /** A student opens the homework from the class's Homework channel; the detail offers to hand it in, and the written answer goes out. */
    private HomeWorkDetailReceiveActivity handIn(SchoolServer server, String phone, String text, int posts) throws Exception {
        ServerRun.logIn(phone, "secret");
        HomeWorkListActivity homework = openHomework();
        View row = row(homework, "Read chapter 3");
        assertNotNull(shown(row, "Maths"));
        assertNotNull(shown(row, "Sign")); // not signed yet: the row offers it
        View picture = row.findViewById(R.id.weibo_singleImage);
        ServerRun.waitFor("the homework's picture in its row", () -> picture.isShown() && ScreenRun.drawsPicture(picture, 40, 30));
        Thread.sleep(1100);
        ScreenRun.tap(row);
        HomeWorkDetailReceiveActivity detail = ScreenRun.next(homework, HomeWorkDetailReceiveActivity.class);
        ServerRun.waitFor("the homework signed as received", () -> detail.findViewById(R.id.tv_submit_work).getVisibility() == View.VISIBLE
                && server.requests().lastIndexOf("/v1/weibo/sign_work") > server.requests().lastIndexOf("/v1/weibo/do_login")); // before the next log-in
        assertFalse(detail.findViewById(R.id.tv_modify_work).isShown()); // nothing to modify before handing in
        assertFalse(detail.findViewById(R.id.reViewCard).isShown()); // nor a teacher's review, with its voice bar
        assertFalse(detail.findViewById(R.id.vl_video_player).isShown()); // nor a video player, with its seek bar
        Thread.sleep(1100);
        ScreenRun.tap(detail.findViewById(R.id.tv_submit_work)); // "Hand in homework"
        AdapterView<?> ways = ShadowDialog.getLatestDialog().findViewById(R.id.hzlv_share_to_party_app);
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 400);
        tapRow(ScreenRun.showing(ways, "Write text"));
        WriteHomeworkActivity answer = ScreenRun.next(detail, WriteHomeworkActivity.class);
        ScreenRun.tap(answer.findViewById(R.id.et_weibocontent)); // the empty box has a size
        ((EditText) answer.findViewById(R.id.et_weibocontent)).setText(text);
        outboxQuiet();
        ScreenRun.tap(answer.findViewById(R.id.btn_send_weibo));
        assertTrue(answer.isFinishing());
        ServerRun.waitFor("the answer sent from the outbox", () -> server.items("weibo").size() == posts);
        return detail;
    }

    /** The answer handed in before the deadline offers Modify, whose screen holds it; the changed answer shows in the detail. */
    private void changeAnswer(HomeWorkDetailReceiveActivity detail, String text) throws Exception {
        ServerRun.waitFor("Modify on the handed-in answer", () -> detail.findViewById(R.id.tv_modify_work).isShown());
        Thread.sleep(1100);
        ScreenRun.tap(detail.findViewById(R.id.tv_modify_work));
        WriteHomeworkActivity answer = ScreenRun.next(detail, WriteHomeworkActivity.class);
        EditText box = answer.findViewById(R.id.et_weibocontent);
        assertEquals("Chapter 3 is about rivers", box.getText().toString());
        ScreenRun.tap(box);
        box.setText(text);
        outboxQuiet();
        ScreenRun.tap(answer.findViewById(R.id.btn_send_weibo));
        assertTrue(answer.isFinishing());
        ServerRun.waitFor("the changed answer in the detail", () -> shown(detail.findViewById(R.id.submiedView), text) != null);
    }

    /** Whether a tab of the teacher's detail shows and lists exactly these people. */
    private static boolean lists(HomeWorkDetailSendActivity detail, String tab, String... names) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment fragment = detail.getSupportFragmentManager().findFragmentByTag(tab);
        if (fragment == null || fragment.getView() == null || !fragment.getView().isShown()) {
            return false;
        }
        RecyclerView recycler = fragment.getView().findViewById(R.id.recyclerview);
        boolean all = recycler.getAdapter().getItemCount() == names.length;
        for (String name : names) {
            all &= ScreenRun.row(recycler, name) != null;
        }
        return all;
    }

    /**
     * Waits until the outbox has ended no send run for over a second, as a run that starts sooner after one ends is dropped
     * and what was just queued would wait for the next (the homework's picture upload schedules one 30 s later).
     */
    private static void outboxQuiet() throws InterruptedException {
        int runs;
        do {
            runs = outboxRuns();
            Thread.sleep(1100);
        } while (outboxRuns() != runs);
    }

    /** How many broadcasts the outbox has sent its screens (progress, results, and one as each run ends). */
    private static int outboxRuns() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        synchronized (sent) { // the send thread adds to it
            return (int) sent.stream().filter(intent -> Constants.ACTION_AUTO_SEND.equals(intent.getAction())).count();
        }
    }

    private void closeScreens() {
        for (ActivityController<MainActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    /** The class's homework, as its channel in the class's home opens it. */
    private HomeWorkListActivity openHomework() throws Exception {
        QunHome6Activity home = openClass();
        Thread.sleep(1100);
        return ScreenRun.openChannel(home, "Homework", HomeWorkListActivity.class);
    }

    /** The class's home, as a user opens it: the main screen after the log-in, its groups tab, then the class's row. */
    private QunHome6Activity openClass() throws Exception {
        closeScreens();
        Thread.sleep(1100);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        MainActivity main = screen.get();
        ScreenRun.tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Class 1") != null);
        tapRow(ScreenRun.showing(groups, "Class 1"));
        ServerRun.waitFor("the class read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = ScreenRun.next(main, QunHome6Activity.class);
        ServerRun.waitFor("the class's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        return home;
    }

    /** Taps the row of a list that holds the text given as a finger does: the row must be shown and have a size. */
    private static void tapRow(View text) {
        View row = text;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("no finger can tap the row of " + text);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row of the homework list that shows the text, as the list binds it. */
    private static View row(HomeWorkListActivity list, String text) {
        RecyclerView recycler = list.findViewById(R.id.xrecyclerview);
        ServerRun.waitFor("the homework list", () -> recycler.getAdapter().getItemCount() > 0);
        View row = ScreenRun.row(recycler, text);
        if (row == null) {
            throw new AssertionError("no homework " + text);
        }
        return row;
    }

    /** The pictures of a course homework opened with none to show close at once. */
    @Test
    public void picturePagerWithNoPicturesCloses() {
        assertTrue(Robolectric.buildActivity(CommitPictureActivity.class, new Intent()).create().get().isFinishing());
    }

    /** A homework row shows its tags in the tag colours: grey-brown words on a light ground, darker while pressed. */
    @Test
    public void homeworkRowShowsItsTagsInTheirColours() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ItemContentView row = new ItemContentView(screen);
        row.setData(new JSONObject().put("id", 1).put("content", "Read page 3").put("channel2tag_list", new JSONObject().put("Maths", 1)));
        TextView tag = (TextView) ((ViewGroup) row.findViewById(R.id.tagView)).getChildAt(0);
        assertEquals("Maths", tag.getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.gray_a99b86), tag.getCurrentTextColor());
        assertTrue(tag.getBackground() instanceof StateListDrawable);
    }
}
