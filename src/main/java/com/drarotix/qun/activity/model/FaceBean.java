/*
 * Gson-mapped model holding three numeric IDs, each bound to its snake_case JSON key by
 * @SerializedName.
 */
package com.drarotix.qun.activity.model;

import com.google.gson.annotations.SerializedName;

public final class FaceBean {
    @SerializedName("school_qid")
    public long schoolQid;
    @SerializedName("face_lib_id")
    public long faceLibId;
    @SerializedName("face_id")
    public long faceId;

    public FaceBean() {
    }
}
