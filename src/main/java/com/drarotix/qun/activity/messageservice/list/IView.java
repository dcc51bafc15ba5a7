package com.drarotix.qun.activity.messageservice.list;

/**
 * 服务列表Mvp模式-View层
 */
public interface IView {

}
