/*
 * Holds one test-evaluation entry read from a JSON object and passes it between Android components
 * as a Parcelable. The JSON constructor fills all four fields through the setters. writeToParcel
 * and the Parcel constructor must use the same field order (isSubmit, examId, showTitle, type).
 * That order differs from the declaration order, so changing one side without the other puts
 * values into the wrong fields.
 */
package com.drarotix.qun.activity.live.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class TestEvaluation implements Parcelable {
    private int isSubmit;   //是否提交考试
    private String showTitle;   // 标题
    private String examId;      //考试id
    private int type;   //  类型

    /**
     * Missing keys do not throw: optInt gives 0 and optString gives an empty string.
     */
    public TestEvaluation(JSONObject json) {
        setIsSubmit(json.optInt("is_submit"));
        setShowTitle(json.optString("show_title"));
        setExamId(json.optString("exam_id"));
        setType(json.optInt("type"));
    }
    public int getIsSubmit() {
        return isSubmit;
    }
    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }
    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }
    public void setExamId(String examId) {
        this.examId = examId;
    }
    public void setType(int type) {
        this.type = type;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isSubmit);
        dest.writeString(this.examId);
        dest.writeString(this.showTitle);
        dest.writeInt(this.type);
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. CREATOR reaches this
     * constructor through createFromParcel.
     */
    protected TestEvaluation(Parcel in) {
        this.isSubmit = in.readInt();
        this.examId = in.readString();
        this.showTitle = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<TestEvaluation> CREATOR = new Parcelable.Creator<TestEvaluation>() {
        @Override
        public TestEvaluation createFromParcel(Parcel source) {
            return new TestEvaluation(source);
        }

        @Override
        public TestEvaluation[] newArray(int size) {
            return new TestEvaluation[size];
        }
    };
}
