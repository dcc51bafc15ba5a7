package com.drarotix.qun.activity.live.test.question.answer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.Question;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J12 tests: a paper from the server, answered, gives the answer that the submit request sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class MakeAnswerUtilsTest {

    @Test
    public void chosenOptionsOfAChoiceAndAReadingQuestionMakeTheSubmittedAnswer() throws Exception {
        JSONObject paper = new JSONObject("{\"data_info\":{\"question_list\":["
                + "{\"id\":\"q1\",\"type\":1,\"score\":4,\"option_list\":[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"c\"}]},"
                + "{\"id\":\"q2\",\"type\":3,\"child_question_list\":["
                + "{\"id\":\"c1\",\"type\":0,\"sort\":1,\"score\":2,\"option_list\":[{\"id\":\"x\"},{\"id\":\"y\"}]},"
                + "{\"id\":\"c2\",\"type\":0,\"sort\":2,\"score\":2,\"option_list\":[{\"id\":\"z\"}]}]}]}}");
        List<Question> questions = JsonObjectParser.parseQuestionList(paper, RuntimeEnvironment.getApplication());
        assertEquals(2, questions.size());
        Question multi = questions.get(0);
        Question reading = questions.get(1);
        assertEquals("", MakeAnswerUtils.INSTANCE.getAnswer(multi));

        multi.getOptionList().get(0).setChecked(true);
        multi.getOptionList().get(2).setChecked(true);
        reading.getChildList().get(0).getOptionList().get(1).setChecked(true);

        assertEquals("a,c", MakeAnswerUtils.INSTANCE.getAnswer(multi));
        assertEquals("[{\"question_id\":\"c1\",\"option_id\":\"y\"}]", MakeAnswerUtils.INSTANCE.getMixAnswer(reading));
    }
}
