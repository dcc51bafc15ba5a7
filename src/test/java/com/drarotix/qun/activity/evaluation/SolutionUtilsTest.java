package com.drarotix.qun.activity.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.drarotix.qun.activity.evaluation.model.Solution;
import com.drarotix.qun.activity.evaluation.xson.SolutionResponse;
import com.drarotix.qun.model.qun.ClassQunBean;
import com.drarotix.qun.utils.xson.Xson;
import com.drarotix.qun.utils.xson.XsonBuilder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23 evaluation: a class takes the running scheme of its school that names its grade; another school's class gets none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // this rule needs none of the app start that Xnw does
public class SolutionUtilsTest {

    @Test
    public void classTakesTheRunningSchemeOfItsSchoolAndGrade() {
        long now = System.currentTimeMillis() / 1000;
        SolutionResponse answer = new Xson().fromJsonClass("{\"errcode\":0,\"ts\":1,\"scheme_list\":["
                + "{\"id\":1,\"school_qid\":900,\"name\":\"Last term\",\"status\":1,\"start_time\":" + (now - 900000) + ",\"end_time\":" + (now - 86400) + ",\"grade_list\":[\"3\"]},"
                + "{\"id\":2,\"school_qid\":900,\"name\":\"Juniors\",\"status\":1,\"start_time\":" + (now - 86400) + ",\"end_time\":" + (now + 86400) + ",\"grade_list\":[\"1\"]},"
                + "{\"id\":3,\"school_qid\":900,\"name\":\"This term\",\"status\":1,\"start_time\":" + (now - 86400) + ",\"end_time\":" + (now + 86400) + ",\"grade_list\":[\"3\",\"4\"]}]}",
                SolutionResponse.class);
        List<Solution> schemes = answer.getSchemeList();

        assertEquals(3, SolutionUtils.findMatchingSolution(classQun("{\"id\":501,\"school_qid\":900,\"grade\":\"3\"}"), schemes).getSolutionId());
        assertEquals(2, SolutionUtils.findMatchingSolution(classQun("{\"id\":502,\"school_qid\":900,\"grade\":\"\"}"), schemes).getSolutionId());
        assertNull(SolutionUtils.findMatchingSolution(classQun("{\"id\":503,\"school_qid\":901,\"grade\":\"3\"}"), schemes));
    }

    /** The stored class group read as SolutionManager reads it. */
    private static ClassQunBean classQun(String json) {
        return new XsonBuilder().build().fromJson(json, ClassQunBean.class);
    }
}
