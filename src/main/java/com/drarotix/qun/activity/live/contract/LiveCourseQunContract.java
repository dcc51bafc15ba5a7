/*
 * Pairs the view and presenter interfaces of a live course screen: the presenter takes
 * lifecycle-named calls and clicks, and the view exposes setters for loading, tab, cover, title,
 * countdown, class list and which features and bars are enabled or visible.
 */
package com.drarotix.qun.activity.live.contract;

import android.view.View;

import com.drarotix.qun.activity.live.model.ActivityPageEntity;
import com.drarotix.qun.activity.live.utils.ClassListPopup;

public final class LiveCourseQunContract {
    /**
     * Each method sets one piece of UI state; the presenter is handed over through setPresenter.
     */
    public interface IView {
        void setPresenter(Presenter presenter);

        void showLoading(boolean loading);

        void setTabIndex(int index);

        void showActivityPage(ActivityPageEntity data);

        void setCoverUrl(String url);

        void setTitle(String title);

        void setCountdown(long countdown);

        void setPracticeEnabled(boolean enabled);

        void setSignEnabled(boolean enabled);

        void setPlaybackEnabled(boolean enabled);

        void setChatEnabled(boolean enabled);

        void setRecordVisible(boolean visible);

        void showClassList(ClassListPopup classList);

        void setPriceVisible(boolean visible);

        void setFollowVisible(boolean visible);

        void setShareVisible(boolean visible);

        void setBottomVisible(boolean visible);
    }

    /**
     * Receives lifecycle-named calls and clicked views from whoever holds it.
     */
    public interface Presenter {
        void start();

        void pause();

        void resume();

        void release();

        void onClick(View v);
    }
}
