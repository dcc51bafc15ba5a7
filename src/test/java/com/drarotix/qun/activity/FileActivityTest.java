package com.drarotix.qun.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.SchoolServer;

/** J18 files: a group's file list shows the files sent in it, and a tapped file downloads through the agent. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {

    @Test
    public void groupFileListShowsItsFilesAndATappedOneDownloads() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000028", "secret", "nick", "Zhao", "group_role", 10).getLong("id");
        long qid = server.put("qun", "name", "Class 2", "members", new JSONArray().put(me)).getLong("id");
        byte[] plan = "Week plan: trip on Friday".getBytes(StandardCharsets.UTF_8);
        server.put("qun_file", "qid", qid, "orig_filename", "plan.txt", "file_id", server.keepFile(plan), "file_size", plan.length);
        server.put("qun_file", "qid", qid, "orig_filename", "list.txt", "file_id", server.keepFile(new byte[]{1, 2}), "file_size", 2);
        ServerRun.logIn("13800000028", "secret");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where downloads go

        FileActivity files = Robolectric.buildActivity(FileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FileActivity.class).putExtra("qunId", String.valueOf(qid))).setup().get();
        ListView list = files.findViewById(R.id.file_listView);
        ServerRun.waitFor("the group's files", () -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("list.txt", ((TextView) list.getChildAt(0).findViewById(R.id.gdoc_name)).getText().toString());
        assertEquals("plan.txt", ((TextView) list.getChildAt(1).findViewById(R.id.gdoc_name)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 1);
        String done = files.getString(R.string.gdoc_download_finished);
        ServerRun.waitFor("the download", () -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        File saved = new File(Environment.getExternalStorageDirectory(), "qun/download/plan.txt");
        assertArrayEquals(plan, Files.readAllBytes(saved.toPath()));
    }
}
