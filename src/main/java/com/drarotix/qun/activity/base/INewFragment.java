/*
 * Interface with one method, createFragment, that returns a BaseFragment.
 */
package com.drarotix.qun.activity.base;

public interface INewFragment {
    BaseFragment createFragment();
}
