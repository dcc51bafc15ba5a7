/*
 * Holds an inspection page's title, one evaluation, and untyped lists of students and records.
 */
package com.drarotix.qun.activity.qun.classroom.model;

import java.util.ArrayList;

public final class EvaluationInspectPageEntity {

    public final ArrayList students = new ArrayList<>();
    public final ArrayList records = new ArrayList<>();
    public String title;
    public EvaluateData evaluate;
}
