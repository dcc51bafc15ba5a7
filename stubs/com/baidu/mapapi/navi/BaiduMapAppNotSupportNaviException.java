// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): the Baidu Maps app cannot navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
