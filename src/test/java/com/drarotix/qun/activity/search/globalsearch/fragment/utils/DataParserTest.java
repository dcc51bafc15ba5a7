package com.drarotix.qun.activity.search.globalsearch.fragment.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drarotix.qun.activity.search.globalsearch.model.SearchInfo;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSectionSearchData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J19 search: the complex search's answer becomes titled result groups, a long group ending in "more", courses left out of the global search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // this rule needs none of the app start that Xnw does
public class DataParserTest {

    @Test
    public void answerGroupsGetTitlesAndALongGroupEndsInMore() throws Exception {
        JSONArray answer = new JSONArray("["
                + "{\"type\":1,\"total\":5,\"data_list\":[{\"id\":11,\"nick\":\"Ann\"},{\"id\":12,\"nick\":\"Bo\"}]},"
                + "{\"type\":3,\"total\":1,\"data_list\":[{\"id\":501,\"name\":\"Class 3\"}]},"
                + "{\"type\":6,\"total\":1,\"data_list\":[{\"course_id\":9,\"name\":\"Maths\"}]}]");
        SearchInfo info = new SearchInfo();
        // the global search screen gives mode 1
        new DataParser(RuntimeEnvironment.getApplication(), 1).parseDataList(info, answer, false);

        List<String> rows = new ArrayList<>();
        for (BaseSearchData row : info.groupList) {
            rows.add(row.getClass().getSimpleName().replace("SearchData", ""));
        }
        assertEquals("[TitleSection, User, User, MoreSection, TitleSection, Qun, LineSection]", rows.toString());
        assertEquals(55, ((BaseSectionSearchData) info.groupList.get(3)).order); // "more" opens the users' search
        assertEquals(52, info.groupList.get(5).type);
    }
}
