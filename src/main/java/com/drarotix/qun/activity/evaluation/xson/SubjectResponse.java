/*
 * Response body of the scheme-detail call, carrying the subject tree under "subject_list".
 */
package com.drarotix.qun.activity.evaluation.xson;

import com.google.gson.annotations.SerializedName;
import com.drarotix.productlibrary.net.model.ApiResponse;
import com.drarotix.qun.activity.evaluation.model.Subject;

import java.util.ArrayList;
import java.util.List;

public final class SubjectResponse extends ApiResponse {
    @SerializedName("ts")
    private Long timestamp;

    @SerializedName("subject_list")
    private List<Subject> subjectList;

    public List getSubjectList() {
        // A missing list reads as a new empty list. Callers still test for emptiness to detect a
        // scheme with no subjects.
        return subjectList == null ? new ArrayList() : subjectList;
    }
}
