/*
 * Extends CourseItem with a BehaviorBean that travels with it through a parcel. CourseItem's
 * fields are written first and behavior last. The Parcel constructor reads them in that order by
 * calling super(in) before it reads behavior.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;

import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.engine.behavior.BehaviorBean;

public final class SearchCourseItem extends CourseItem {
    public BehaviorBean behavior;

    public SearchCourseItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data, so it lines up with the read that follows super(in).
        dest.writeParcelable(this.behavior, flags);
    }

    protected SearchCourseItem(Parcel in) {
        super(in);
        this.behavior = in.readParcelable(BehaviorBean.class.getClassLoader());
    }

    public static final Creator<SearchCourseItem> CREATOR = new Creator<SearchCourseItem>() {
        @Override
        public SearchCourseItem createFromParcel(Parcel source) {
            return new SearchCourseItem(source);
        }

        @Override
        public SearchCourseItem[] newArray(int size) {
            return new SearchCourseItem[size];
        }
    };
}
