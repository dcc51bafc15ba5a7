/*
 * Runs a group search for each keyword that passes T.isValid, using the group id and labels, and
 * on success writes the author and post lists into the model shared with the fragment before
 * asking the view to refresh. The keyword field marks whether results are still wanted: a cleared
 * search sets it to null, and a response arriving afterwards is dropped.
 */
package com.drarotix.qun.activity.qun;

import android.content.Context;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.base.SearchPresenter;
import com.drarotix.qun.activity.qun.model.QunInnerSearchModel;
import com.drarotix.qun.activity.qun.task.SearchWeiboWorkflow;
import com.drarotix.qun.activity.search.fragment.IViewSearch;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONObject;

public final class QunInnerSearchPresenterImpl extends SearchPresenter {

    private final Context context;
    private final long qunId;
    private final String labels;
    private final QunInnerSearchModel model;
    private String keyword;


    public QunInnerSearchPresenterImpl(IViewSearch view, Context context, long qunId, String labels, QunInnerSearchModel model) {
        super(view);
        this.context = context;
        this.qunId = qunId;
        this.labels = labels;
        this.model = model;
    }

    @Override
    public void search(@NonNull String keyword) {
        // A blank keyword sends no request and only clears the saved keyword and the shared model,
        // so the view shows an empty state.
        if (T.isValid(keyword)) {
            this.keyword = keyword;
            new SearchWeiboWorkflow(context, qunId, keyword, labels, workflowListener).execute();
        } else {
            this.keyword = null;
            model.authorList.clear();
            model.weiboList.clear();
            model.total = 0;
            model.keyword = null;
            getView().refresh();
        }
    }

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (keyword == null) {
                return;
            }
            // Both lists are replaced rather than appended, so each response shows only its own
            // results.
            final List<JSONObject> authorList = CqObjectUtils.getJsonObjectList(json, "author_list");
            final List<JSONObject> dataList = CqObjectUtils.getJsonObjectList(json, "data_list");

            model.authorList.clear();
            model.authorList.addAll(authorList);

            model.weiboList.clear();
            model.weiboList.addAll(dataList);

            model.keyword = keyword;

            // The total is at least the number of posts received: 20 posts with a reported total
            // of 57 gives 57, and 20 posts with a total of 0 gives 20.
            model.total = Math.max(model.weiboList.size(), SJ.getInt(json, "total"));
            getView().refresh();
        }
    };
}
