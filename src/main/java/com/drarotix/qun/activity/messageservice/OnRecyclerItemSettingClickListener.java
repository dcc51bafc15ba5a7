/*
 * Declares an empty generic interface with one type parameter, T, and no methods.
 */
package com.drarotix.qun.activity.messageservice;

public interface OnRecyclerItemSettingClickListener < T>{

}
