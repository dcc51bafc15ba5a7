package com.drarotix.qun.activity.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.FindSubCollectData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15 discover: the help-centre find page opens under its name and groups the channel's posts by the day they were written. */
@RunWith(RobolectricTestRunner.class)
public class FindSubPageNewActivityTest {

    @Test
    public void findPageOpensNamedAndGroupsPostsByDay() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity find = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) find.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FindSubPageNewActivity.start(find);
        Intent intent = shadowOf(find).getNextStartedActivity();
        FindSubPageNewActivity page = Robolectric.buildActivity(FindSubPageNewActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.bzzx_str), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // the weibo_list of the channel's answer; two posts of one day, then one of an earlier day
        long day = 1765584000L; // 2025-12-13 00:00 UTC, in seconds as the server sends ctime
        JSONArray posts = new JSONArray("[{\"id\":1,\"ctime\":\"" + (day + 7200) + "\"},{\"id\":2,\"ctime\":\"" + (day + 3600) + "\"},"
                + "{\"id\":3,\"ctime\":\"" + (day - 90000) + "\"}]");
        List<JSONObject> raw = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            raw.add(posts.getJSONObject(i));
        }
        List<?> days = page.parseWeiboList(raw);
        assertEquals(2, days.size());
        assertEquals(2, ((FindSubCollectData) days.get(0)).getItems().size());
        assertEquals(3, ((FindSubCollectData) days.get(1)).getItems().get(0).getInt("id"));
    }
}
