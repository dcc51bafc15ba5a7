/*
 * Response body of the scheme-list call, with the server timestamp under "ts" and the schemes
 * under "scheme_list".
 */
package com.drarotix.qun.activity.evaluation.xson;

import com.google.gson.annotations.SerializedName;
import com.drarotix.productlibrary.net.model.ApiResponse;
import com.drarotix.qun.activity.evaluation.model.Solution;

import java.util.ArrayList;
import java.util.List;

public final class SolutionResponse extends ApiResponse {

    @SerializedName("ts")
    private Long timestamp;

    @SerializedName("scheme_list")
    private List<Solution> schemeList;

    public List<Solution> getSchemeList() {
        // A missing scheme_list reads as a new empty list, so saveSolutions can iterate without a
        // null check.
        return schemeList == null ? new ArrayList<Solution>() : schemeList;
    }

    public Long getTimestamp() {
        // Null when the response has no ts.
        return timestamp;
    }
}
