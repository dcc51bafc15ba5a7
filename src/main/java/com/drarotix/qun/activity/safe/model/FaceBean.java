/*
 * Gson model that maps the school_qid, face_id and face_lib_id JSON keys to long fields.
 */
package com.drarotix.qun.activity.safe.model;

import com.google.gson.annotations.SerializedName;

public class FaceBean {
    @SerializedName("school_qid")
    public long schoolQid;

    @SerializedName("face_id")
    public long faceId;

    @SerializedName("face_lib_id")
    public long faceLibId;

}
