package com.drarotix.qun.activity.live.detail.model;

/**
 * The course that the detail presenter shows, with the listeners that it hands in.
 */
public interface IDetailModel {
    LiveCourse getCourse();

    boolean isFull();

    interface OnLoadListener {
        void onLoad();
    }

    interface FavListener {
        void onFavChanged(boolean fav);
    }
}
