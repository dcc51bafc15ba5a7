package com.drarotix.qun.activity.live.test.environment;

import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.test.model.QuestionItem;

/**
 * What a live test screen hands its question fragments: the question shown and the lesson it
 * belongs to.
 */
public interface IEnvironment {

    QuestionItem getQuestion();

    EnterClassBean getClassBean();

    /**
     * The lesson model; a host that carries only an EnterClassBean has none.
     */
    default EnterClassModel getModel() {
        return null;
    }
}
