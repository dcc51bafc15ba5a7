package com.drarotix.qun.activity.portal.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.qun.curriculum.MyCurriculumActivity;
import com.drarotix.qun.utils.xson.Xson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14 portal: the function keys that the server lists open their screens, or their web page. */
@RunWith(RobolectricTestRunner.class)
public class FunctionUtilTest {

    @Test
    public void functionKeysOpenTheirScreenTheirWebPageOrNothingOnAnOlderApp() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        List<FunctionBean> keys = (List<FunctionBean>) new Xson().fromJsonType("[{\"func\":\"schedule\",\"title\":\"Timetable\"},"
                + "{\"func\":\"school_news\",\"open_url_a\":\"https://web.example/news\"},"
                + "{\"func\":\"schedule\",\"ver\":\"99.0.0\"}]", new TypeToken<List<FunctionBean>>() {}.getType());
        BaseActivity portal = Robolectric.buildActivity(BaseActivity.class).setup().get();

        FunctionUtil.INSTANCE.openFunction(portal, keys.get(0));
        assertEquals(MyCurriculumActivity.class.getName(),
                shadowOf(portal).getNextStartedActivity().getComponent().getClassName());

        FunctionUtil.INSTANCE.openFunction(portal, keys.get(1));
        assertEquals(WebWeiboActivity.class.getName(),
                shadowOf(portal).getNextStartedActivity().getComponent().getClassName());

        FunctionUtil.INSTANCE.openFunction(portal, keys.get(2));
        assertNull(shadowOf(portal).getNextStartedActivity());
    }
}
