/*
 * Abstract base that joins the shared adapter base with the drawer selection listener and adds no
 * members of its own.
 */
package com.drarotix.qun.adapter;

import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.drawer.OnSelectedListener;

public abstract class AbsDrawerListAdapter extends XnwBaseAdapter implements OnSelectedListener {

}
