/*
 * Callback that the qun and user search adapters invoke with the position of a tapped row.
 */
package com.drarotix.qun.activity.threesearch;

/**
 * 自定义一个RecyclerView的Item条目点击监听回调
 */

public interface IOnItemClickListener {

	 void onItemClick(int position);
}
