package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J11 recorded lessons: which materials of a chapter from the server count as learned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class DatumUtilTest {

    @Test
    public void watchedVideoAndSubmittedExamAreLearnedADocumentNever() throws Exception {
        ChapterItem chapter = ChapterItemJSON.INSTANCE.parseItem(new JSONObject("{\"id\":\"c1\",\"name\":\"Fractions\","
                + "\"datum_list\":[{\"id\":\"1\",\"type\":\"video\",\"is_learned\":1,\"video\":{\"id\":\"v1\"}},"
                + "{\"id\":\"2\",\"type\":\"audio\",\"is_learned\":0},"
                + "{\"id\":\"3\",\"type\":\"exam\",\"live_paper_exam\":{\"id\":\"e1\",\"is_submit\":1}},"
                + "{\"id\":\"4\",\"type\":\"exam\",\"live_paper_exam\":{\"id\":\"e2\",\"is_submit\":0}},"
                + "{\"id\":\"5\",\"type\":\"pdf\",\"is_learned\":1,\"url\":\"https://cdn.example/5.pdf\"}]}"));
        List<DatumItem> items = chapter.getItemList();
        assertEquals(5, items.size());
        StringBuilder learned = new StringBuilder();
        StringBuilder files = new StringBuilder();
        for (DatumItem item : items) {
            learned.append(DatumUtil.isLearnedItem(item) ? 'L' : '-');
            files.append(DatumUtil.isFile(item) ? 'F' : '-');
        }
        assertEquals("L-L--", learned.toString());
        assertEquals("----F", files.toString());
    }
}
