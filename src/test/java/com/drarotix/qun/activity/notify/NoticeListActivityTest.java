package com.drarotix.qun.activity.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.controller.CacheData;
import com.drarotix.qun.engine.online.OnlineData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J08 notices: offline, the notices page shows the last page read from the server, and a tap opens the received notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @After
    public void logOut() {
        OnlineData.getInstance().logout();
    }

    @Test
    public void offlineTheListShowsTheLastPageAndATapOpensTheReceivedNotice() throws Exception {
        // an account signed in through the school's server, whose phone then loses its network
        SchoolServer server = ServerRun.start();
        long uid = server.addAccount("teacher01", "secret").getLong("id");
        ServerRun.logIn("teacher01", "secret");
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) portal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the first page of /v1/weibo/get_notify_timeline, kept as the list keeps it
        CacheData.saveIfValid(uid, "noticeall.json", "{\"errcode\":0,\"notify_list\":[{\"id\":88,\"type\":6,"
                + "\"uid\":9,\"user\":{\"id\":9,\"nick\":\"Ms Li\"},\"title\":\"Trip \",\"content\":\"Bring lunch\","
                + "\"ctime\":1700000000,\"qun\":{\"id\":601,\"name\":\"Class 3\"}}]}");

        Thread.sleep(1100); // the openers take one tap a second
        NoticeListActivity.start(portal, 1, true);
        Intent intent = shadowOf(portal).getNextStartedActivity();
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.findViewById(R.id.xrecyclerview);
        // laid out at a phone's size (the list's wrap_content gives it none here)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        View row = recycler.getLayoutManager().findViewByPosition(1); // after the list's header
        assertEquals("Trip Bring lunch", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        Thread.sleep(1100); // the openers take one tap a second
        row.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailReceiveActivity.class.getName(), open.getComponent().getClassName());
        DetailReceiveActivity detail = Robolectric.buildActivity(DetailReceiveActivity.class, open).setup().get();
        assertEquals("Trip ", ((TextView) detail.findViewById(R.id.tv_weibo_title)).getText().toString());
        assertEquals("Bring lunch", ((TextView) detail.findViewById(R.id.tv_body_content_text)).getText().toString());
    }
}
