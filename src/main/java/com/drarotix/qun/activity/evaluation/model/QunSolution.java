/*
 * Extends ClassQunBean with a list of solutions and carries that list through a Parcel.
 * writeToParcel lets the superclass write its fields first and then appends the solutions, and the
 * Parcel constructor reads them back in that same order.
 */
package com.drarotix.qun.activity.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.model.qun.ClassQunBean;

import java.util.List;

public final class QunSolution extends ClassQunBean {

    private List solutions;

    protected QunSolution(Parcel in) {
        super(in);
        // This must come after super(in), so that the superclass has consumed its own fields
        // before the solution list is read.
        this.solutions = in.createTypedArrayList(Solution.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.solutions);
    }

    public static final Parcelable.Creator<QunSolution> CREATOR = new Parcelable.Creator<QunSolution>() {
        public QunSolution createFromParcel(Parcel source) {
            return new QunSolution(source);
        }

        public QunSolution[] newArray(int size) {
            return new QunSolution[size];
        }
    };
}
