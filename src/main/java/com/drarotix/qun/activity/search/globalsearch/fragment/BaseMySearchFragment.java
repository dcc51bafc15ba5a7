package com.drarotix.qun.activity.search.globalsearch.fragment;

/**
 * 全局搜索组件的基类
 */
public abstract class BaseMySearchFragment extends BaseStatedFragment {

}
