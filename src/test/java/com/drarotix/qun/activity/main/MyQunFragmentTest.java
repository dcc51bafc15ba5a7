package com.drarotix.qun.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.members.QunMemberForParentsActivity;
import com.drarotix.qun.activity.qun.members.QunSelectMemberTypeActivity;
import com.drarotix.qun.activity.qun.set.QunSetActivity02;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.widget.MySetItemView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SchoolServer;

/**
 * J06 groups: the groups tab lists the classes the stand-in holds for the user; one opens its home (a title bar and one bar
 * of tabs), whose members tab lists its members, and its settings, each row with its word; there the group picture from the
 * camera, never asked for before, asks the system for the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQunFragmentTest {

    @Test
    public void groupsTabListsMyClassesAndAClassHomeShowsItsMembers() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long class1 = server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following", "members", new JSONArray().put(me).put(77)).getLong("id");
        server.put("qun", "name", "Class 2", "kind", 1, "members", new JSONArray().put(me));
        server.put("member", "id", me, "qid", class1, "nick", "Ms Wang");
        server.put("member", "id", 77, "qid", class1, "nick", "Tom Li");
        ServerRun.logIn("13800000001", "secret");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.jump(caller);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ScreenRun.tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> texts(groups, R.id.tv_item_group_name_son).size() == 2);
        assertEquals("[Class 1, Class 2]", texts(groups, R.id.tv_item_group_name_son).toString());
        ScreenRun.tap(main.findViewById(R.id.tv_know)); // a teacher's first visit to the groups tab shows its guide over the list until "Got it"
        TextView name = ScreenRun.shown(groups, "Class 1"); // a class's row: its name beside its picture, nothing between
        View picture = ((View) name.getParent()).findViewById(R.id.aiv_group_icon);
        assertTrue(picture.isShown() && ScreenRun.bounds(picture).right <= ScreenRun.bounds(name).left);
        assertEquals("[]", between((ViewGroup) name.getParent(), ScreenRun.bounds(picture).right, ScreenRun.bounds(name).left).toString());
        assertEquals(1, ScreenRun.shown(groups, "My classes").getLineCount()); // the heading on one line

        ScreenRun.tapRow(groups, "Class 1");
        ServerRun.waitFor("the group read", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QunHome6Activity.class.getName(), open.getComponent().getClassName());
        QunHome6Activity home = Robolectric.buildActivity(QunHome6Activity.class, open).setup().get();
        ServerRun.waitFor("the group's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));

        View screen = home.getWindow().getDecorView(); // the title bar, then one bar of the three tabs below it
        TextView title = ScreenRun.shown(screen, "Class 1");
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(shown(screen, "Posts"), shown(screen, "Channels"), shown(screen, "Members")));
        assertTrue(ScreenRun.bounds(title).bottom <= ScreenRun.bounds(ScreenRun.shown(screen, "Posts")).top);

        ScreenRun.tap(ScreenRun.shown(screen, "Members"));
        ListView members = home.findViewById(R.id.lvp_qunItemList);
        ServerRun.waitFor("the members", () -> texts(members, R.id.qun_nick).size() == 2);
        assertEquals("[Tom Li, Ms Wang]", texts(members, R.id.qun_nick).toString());

        Thread.sleep(1100); // the class's settings: each row that shows has its word
        ScreenRun.tap(home.findViewById(R.id.ll_right));
        QunSetActivity02 settings = ScreenRun.next(home, QunSetActivity02.class);
        ServerRun.waitFor("the class's settings", () -> settings.findViewById(R.id.scroll_view).isShown());
        assertNotNull(ScreenRun.shown(settings.findViewById(R.id.root_layout), "Group picture"));
        assertNotNull(ScreenRun.shown(settings.findViewById(R.id.root_layout), "Group name"));
        assertEquals("[]", wordless(settings.findViewById(R.id.root_layout), new ArrayList<>()).toString());

        // the group picture from the camera, never asked for before: the system asks, no dialog sends the user to the settings
        ScreenRun.tap(settings.findViewById(R.id.layout_avatar));
        ScreenRun.tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view), "Take a photo");
        assertNotNull("the system asked for the camera", shadowOf(settings).getLastRequestedPermission());
        assertEquals("[android.permission.CAMERA]", Arrays.toString(shadowOf(settings).getLastRequestedPermission().requestedPermissions));
        assertNull(ScreenRun.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.quest_camera_detail)));
    }

    /** A member's card offers the member's type; its parents item opens the class's parents list for that member. */
    @Test
    public void theMemberTypeChooserOpensTheParentsList() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10);
        ServerRun.logIn("13800000001", "secret");
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.openQunSelectMemberType(card, 5, 77, null);
        QunSelectMemberTypeActivity chooser = Robolectric.buildActivity(QunSelectMemberTypeActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ScreenRun.tap(chooser.findViewById(R.id.rl_qun_member_type_item_for_parents));
        Intent parents = shadowOf(chooser).getNextStartedActivity();
        assertNotNull("the parents item opened a page", parents);
        assertEquals(QunMemberForParentsActivity.class.getName(), parents.getComponent().getClassName());
        assertEquals(77, parents.getLongExtra("uid", 0));
    }

    /** How many texts that a finger reaches read exactly this. */
    private static int shown(View view, String text) {
        int count = view instanceof TextView && view.isShown() && view.getHeight() > 0 && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shown(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    /** The row's shown views that lie between the two x positions. */
    private static List<String> between(ViewGroup row, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View view = row.getChildAt(i);
            if (view.isShown() && view.getWidth() > 0 && ScreenRun.bounds(view).left >= from && ScreenRun.bounds(view).right <= to) {
                out.add(view.getResources().getResourceEntryName(view.getId()));
            }
        }
        return out;
    }

    /** The settings rows that show with no word of their own. */
    private static List<String> wordless(View view, List<String> into) {
        if (view instanceof MySetItemView && view.isShown() && ((MySetItemView) view).getLeftTextView().getText().length() == 0) {
            into.add(view.getResources().getResourceEntryName(view.getId()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            wordless(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The texts of the given view in the list's rows, as the adapter draws them. */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, list).findViewById(id);
            if (text != null && text.getText().length() > 0) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }
}
