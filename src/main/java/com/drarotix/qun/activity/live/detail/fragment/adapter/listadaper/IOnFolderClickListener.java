package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

/**
 * An empty listener interface declaring no methods to implement.
 */
public interface IOnFolderClickListener {
}
