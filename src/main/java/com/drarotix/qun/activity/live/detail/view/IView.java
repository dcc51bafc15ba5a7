/*
 * Display operations that DetailPresenter drives to render one course: text fields, visibility and
 * enabled flags, the price pair and the buy button. Callers finish with refresh.
 */
package com.drarotix.qun.activity.live.detail.view;

import com.drarotix.qun.activity.live.detail.model.LiveCourse;

public interface IView {
    void setCourse(boolean fromOpen, LiveCourse course);

    void setEnabled(boolean enabled);

    void refresh();

    void setBuyEnabled(boolean enabled);

    void setButtonText(int resId);

    void setDate(boolean visible, String date);

    void setTitle(String title);

    void setLocation(String location);

    void setType(int type);

    void setTeacher(String teacher);

    void setDiscount(boolean visible, String discount);

    void setPriceLabel(String label);

    /**
     * DetailPresenter passes strike as true only when a discount price is also shown.
     */
    void setPrice(String price, boolean strike);

    void setCount(String count);

    void setFavorite(boolean favorite);

    void setFinished(boolean finished);

    void setSummary(String summary);

    void setTime(String time);

    void setCoverVisible(boolean visible);
}
