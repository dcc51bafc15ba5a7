package com.drarotix.qun.activity.portal.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.score.ScoreWeiboListActivity;
import com.drarotix.qun.engine.online.CharacterLiveData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J14 portal: the portal tab shows the functions that the server holds for the account, and a function opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class FunctionUtilTest {

    @Test
    public void portalTabShowsTheServersFunctionsAndOpensOneButNotOneForANewerApp() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long uid = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 10).getLong("id");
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
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1200);
        assertEquals("Evaluation", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Scores", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        grid.getChildAt(0).performClick(); // needs a newer app: only the upgrade question shows
        assertNull(shadowOf(main).getNextStartedActivity());
        Thread.sleep(1100);
        grid.getChildAt(1).performClick();
        assertEquals(ScoreWeiboListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }
}
