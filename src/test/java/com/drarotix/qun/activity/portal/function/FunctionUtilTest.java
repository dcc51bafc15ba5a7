package com.drarotix.qun.activity.portal.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.homework.HomeWorkListActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.score.ScoreWeiboListActivity;
import com.drarotix.qun.engine.online.CharacterLiveData;
import com.drarotix.qun.view.pulldown.PullDownView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J14 portal: the portal tab shows the functions that the server holds for the account; its homework and score lists
 * show the items of the account's classes, not another class's.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionUtilTest {

    @Test
    public void portalTabShowsTheServersFunctionsAndItsListsShowTheClassesItems() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long uid = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 10).getLong("id");
        JSONArray mine = new JSONArray().put(uid);
        JSONArray others = new JSONArray().put(uid + 100);
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "members", mine).getLong("id");
        long other = server.put("qun", "name", "Class 9", "kind", 1, "members", others).getLong("id");
        for (Object[] work : new Object[][] {{qid, mine, "Read chapter 3"}, {other, others, "Read chapter 9"}}) {
            server.put("weibo", "type", 4, "channel_id", "work", "target_list", work[0], "members", work[1], "content", work[2], "owner", uid);
        }
        server.put("exam", "qid", qid, "members", mine, "title", "Midterm of May", "owner", uid);
        server.put("exam", "qid", other, "members", others, "title", "Midterm of Class 9", "owner", uid);
        server.put("portal", "func", "work", "title", "Homework", "members", new JSONArray().put(uid));
        server.put("portal", "func", "score", "title", "Scores", "members", new JSONArray().put(uid));
        server.put("portal", "func", "evaluation", "title", "Evaluation", "ver", "99.0.0", "members", new JSONArray().put(uid));
        server.put("portal", "func", "notify", "title", "Notices", "members", new JSONArray().put(uid + 1));
        ServerRun.logIn("13800000001", "secret");
        // the log-in sets the account's role (a teacher's: the native function grid) before the main screen opens
        ServerRun.waitFor("the teacher's role", () -> Integer.valueOf(0).equals(CharacterLiveData.INSTANCE.getRoleLiveData().getValue()));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.resetBottomLayout(2); // the portal tab

        ServerRun.waitFor("the portal's functions", () -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 4);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1200);
        ScreenRun.tap(ScreenRun.find(grid, "Evaluation")); // needs a newer app: only the upgrade question shows
        assertNull(shadowOf(main).getNextStartedActivity());

        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.find(grid, "Homework"));
        RecyclerView works = ScreenRun.next(main, HomeWorkListActivity.class).findViewById(R.id.xrecyclerview);
        ServerRun.waitFor("the class's homework", () -> works.getAdapter().getItemCount() > 0);
        assertNotNull(ScreenRun.row(works, "Read chapter 3"));
        assertNull(ScreenRun.row(works, "Read chapter 9"));

        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.find(grid, "Scores"));
        ListView exams = ((PullDownView) ScreenRun.next(main, ScoreWeiboListActivity.class).findViewById(R.id.pdv_core_weibo_list)).getListView();
        int first = exams.getHeaderViewsCount();
        ServerRun.waitFor("the class's exams", () -> exams.getAdapter().getCount() > first + exams.getFooterViewsCount());
        assertEquals(1, exams.getAdapter().getCount() - first - exams.getFooterViewsCount());
        assertEquals("Midterm of May", ((TextView) exams.getAdapter().getView(first, null, exams).findViewById(R.id.tv_exam_title)).getText().toString());
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }
}
