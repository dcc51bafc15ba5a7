/*
 * Declares an empty fragment whose static factory returns a new instance.
 */
package com.drarotix.qun.activity.weibo.qunselection;

import androidx.fragment.app.Fragment;

public class QunFragment extends Fragment {

    public static QunFragment newInstance() {
        return new QunFragment();
    }
}
