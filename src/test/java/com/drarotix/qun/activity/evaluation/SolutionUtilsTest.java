package com.drarotix.qun.activity.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drarotix.qun.activity.evaluation.model.QunSolution;
import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse;
import com.drarotix.qun.utils.xson.Xson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23 evaluation: which of the school's schemes from the server applies to a class group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class SolutionUtilsTest {

    @Test
    public void ongoingSchemeOfTheClassSchoolAndGradeApplies() {
        List<Solution> schemes = ((SolutionResponse) new Xson().fromJsonClass("{\"errcode\":0,\"scheme_list\":["
                + "{\"id\":1,\"school_qid\":9,\"start_time\":1,\"end_time\":2,\"status\":1,\"grade_list\":[\"7\"]},"
                + "{\"id\":2,\"school_qid\":9,\"start_time\":1,\"end_time\":2000000000,\"status\":1,\"grade_list\":[\"7\",\"8\"]},"
                + "{\"id\":3,\"school_qid\":4,\"start_time\":1,\"end_time\":2000000000,\"status\":1,\"grade_list\":[\"9\"]}]}",
                SolutionResponse.class)).getSchemeList();
        QunSolution grade7 = qun("{\"id\":70,\"school_qid\":9,\"grade\":\"7\"}");
        QunSolution grade9 = qun("{\"id\":90,\"school_qid\":9,\"grade\":\"9\"}");
        QunSolution anyGrade = qun("{\"id\":4,\"school_qid\":4,\"grade\":\"\"}");

        assertEquals(2, SolutionUtils.findMatchingSolution(grade7, schemes).getSolutionId());
        assertNull(SolutionUtils.findMatchingSolution(grade9, schemes));
        assertFalse(SolutionUtils.hasMatchingSolution(grade9, schemes));
        assertTrue(SolutionUtils.hasMatchingSolution(anyGrade, schemes));
    }

    private static QunSolution qun(String json) {
        return (QunSolution) new Xson().fromJsonClass(json, QunSolution.class);
    }
}
