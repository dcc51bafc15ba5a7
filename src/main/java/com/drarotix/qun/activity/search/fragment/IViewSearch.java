/*
 * Declares a single no-argument refresh callback for search views to implement.
 */
package com.drarotix.qun.activity.search.fragment;

public interface IViewSearch {
    void refresh();
}
