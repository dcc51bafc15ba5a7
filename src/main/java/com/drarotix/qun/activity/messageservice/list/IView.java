package com.drarotix.qun.activity.messageservice.list;

/**
 * 服务列表Mvp模式-View层
 */
public interface IView {

    /** Shows the empty hint or the list (ServiceListPresenter after each page). */
    void setViewVisibility(boolean isEmpty, boolean isShowList);
}
