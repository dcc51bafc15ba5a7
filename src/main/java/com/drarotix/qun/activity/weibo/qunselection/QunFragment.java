package com.drarotix.qun.activity.weibo.qunselection;

import android.support.v4.app.Fragment;

/**
 * Empty fragment; it adds nothing to the support library Fragment it extends.
 */
public class QunFragment extends Fragment {
}
