package com.drarotix.qun.activity.base;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drarotix.qun.datadefine.QunLabelData;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the post lists that can be narrowed by the qun's channel labels (e.g. the qun forum).
 * It keeps the qun id and the chosen labels, and hands both to a search screen through
 * {@link #getSearchData()}.
 */
public abstract class BaseWeiboSearchFragment extends BaseFragment {

    public static final String KEY_QID = "qid";
    public static final String KEY_CHANNEL_IDS = "channel_ids";

    /** The qun whose posts are listed; subclasses set it from the argument "qid". */
    protected long qunId;

    /** The labels chosen in the filter, outermost first; cleared and refilled by the subclass. */
    protected final List<QunLabelData> selectedLabels = new ArrayList<>();

    /**
     * What a search screen needs to search inside the current list: the qun id ("qid") and the
     * channel ids of the chosen labels ("channel_ids", may be empty).
     */
    @NonNull
    protected Bundle getSearchData() {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_QID, qunId);
        ArrayList<String> ids = new ArrayList<>();
        for (QunLabelData label : selectedLabels) {
            if (label != null && label.channelId != null) {
                ids.add(label.channelId);
            }
        }
        bundle.putStringArrayList(KEY_CHANNEL_IDS, ids);
        return bundle;
    }
}
