package com.drarotix.qun.activity.punch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.activity.qun.aiattend.InputDeviceActivity;
import com.drarotix.qun.activity.qun.aiattend.MyDeviceActivity;
import com.drarotix.qun.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J24 punch cards: a teacher's device page (the device kept from the Me tab) opens the punch list, where the device's punch days from the stand-in show by day and scene; a day's scene opens that day's punches, who punched and when. */
@RunWith(RobolectricTestRunner.class)
public class PunchListActivityTest {

    @Test
    public void punchesShowByDayAndScene() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject teacherAccount = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 20,
                "device_list", new JSONArray().put(new JSONObject().put("device_type", 1).put("device_no", "RD-001")));
        long teacher = teacherAccount.getLong("id");
        long tom = server.addAccount("13800000002", "secret", "nick", "Tom").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nick", "Amy").getLong("id");
        long lily = server.addAccount("13800000004", "secret", "nick", "Lily").getLong("id");
        long qid = server.put("qun", "name", "Class 1").getLong("id");
        teacherAccount.put("role_list", new JSONObject().put("1", new JSONArray().put(qid)));
        long now = System.currentTimeMillis() / 1000;
        String today = TimeUtil.formatDate(now * 1000);
        String yesterday = TimeUtil.formatDate((now - 86400) * 1000);
        JSONObject morning = new JSONObject().put("id", 61).put("name", "Morning");
        // a device's punches, and its days' totals of each scene (a real server's sums)
        server.put("punch", "uid", teacher, "user_id", tom, "qid", qid, "scene_id", 61, "date", today, "punch_time", now - 600);
        server.put("punch", "uid", teacher, "user_id", amy, "qid", qid, "scene_id", 61, "date", today, "punch_time", now - 300);
        server.put("punch", "uid", teacher, "user_id", lily, "qid", qid, "scene_id", 61, "date", yesterday, "punch_time", now - 86400);
        server.put("punch_day", "uid", teacher, "date", yesterday, "scene", morning, "count", 1);
        server.put("punch_day", "uid", teacher, "date", today, "scene", morning, "count", 2);

        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ScreenRun.tap(main.findViewById(R.id.rl_me)); // the Me tab keeps the account's classes as a teacher and its device
        ServerRun.waitFor("the account's device", () -> !AiAttendUtils.getDeviceSeries(main, teacher).isEmpty());
        // the device page's openers (a class's device list, the attendance flow) open it as this does; the Me tab has no row for it
        AiAttendUtils.startMyDevice(main, 0, teacher, new Bundle());
        MyDeviceActivity device = ScreenRun.next(main, MyDeviceActivity.class);
        Thread.sleep(1100);
        ScreenRun.tap(device.findViewById(R.id.rsb_container));
        PunchListActivity days = ScreenRun.next(device, PunchListActivity.class);
        View list = days.findViewById(R.id.xrecycler_view_punch_list);
        ServerRun.waitFor("the punch days", () -> ScreenRun.find(list, "2" + days.getString(R.string.counts)) != null);
        assertNotNull(ScreenRun.find(list, "1" + days.getString(R.string.counts)));

        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.find(list, TimeUtil.getDateWithWeek(days.getResources().getStringArray(R.array.day_of_week), today)));
        assertNull(shadowOf(days).getNextStartedActivity()); // a day's title opens nothing
        ScreenRun.tap(ScreenRun.find(list, "2" + days.getString(R.string.counts)));
        SwipeCardListActivity punches = ScreenRun.next(days, SwipeCardListActivity.class);
        View rows = punches.findViewById(R.id.xrecycler_view_punch_list);
        ServerRun.waitFor("the day's punches", () -> ScreenRun.find(rows, "Amy") != null);
        assertNotNull(ScreenRun.find(rows, "Tom"));
        assertNull(ScreenRun.find(rows, "Lily")); // yesterday's
        assertNotNull(ScreenRun.find(rows, TimeUtil.formatTime((now - 600) * 1000)));
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    @Test
    public void deviceBindStartsFromTheEmptyPage() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 20).getLong("id");

        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        AiAttendUtils.startMyDevice(main, 0, teacher, new Bundle());
        MyDeviceActivity device = ScreenRun.next(main, MyDeviceActivity.class);
        // no device kept for the account: the page shows the empty state, whose Bind opens the series input
        ScreenRun.tap(device.findViewById(R.id.tv_bind));
        ScreenRun.next(device, InputDeviceActivity.class);
        screen.pause().stop().destroy();
    }
}
