/*
 * Abstract BaseFragment subtype that adds no members of its own.
 */
package com.drarotix.qun.activity.live.detail.fragment;

import com.drarotix.qun.activity.base.BaseFragment;

public abstract class BaseListFragment extends BaseFragment {
}
