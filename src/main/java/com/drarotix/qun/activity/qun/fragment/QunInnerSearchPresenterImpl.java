/*
 * Connects a search view with a paged data source. The constructor registers a listener on the
 * source: a successful load tells the view the search finished and shows the footer only while
 * more results remain, and a failed load shows a network tip. search sends a new keyword to both
 * the shared keyword live data and the source, and refresh asks the source for its next page.
 */
package com.drarotix.qun.activity.qun.fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.ToastUtil;

import org.json.JSONObject;

public final class QunInnerSearchPresenterImpl implements SearchInQunContract.IPresenter {

    private final SearchInQunContract.IView view;
    private final QunMixSearchDataSource dataSource;
    private final KeywordLiveData keywordLiveData;

    public QunInnerSearchPresenterImpl(SearchInQunContract.IView view,
                                       QunMixSearchDataSource model,
                                       KeywordLiveData keywordLiveData) {

        this.view = view;
        this.dataSource = model;
        // The listener is set before any search or refresh can run, so the first load already
        // reports back to the view.
        this.dataSource.setListener(new OnWorkflowListener() {
            @Override
            public void onFailedInUiThread(JSONObject jobj, int responseCode, String responseText) {
                super.onFailedInUiThread(jobj, responseCode, responseText);
                ToastUtil.show(R.string.net_status_tip);
            }

            @Override
            public void onSuccessInUiThread(JSONObject response) {
                getView().onSearchFinished();
                // The footer stays visible while the source reports more pages, and it is hidden
                // once everything is loaded.
                getView().setFooterVisible(!dataSource.isAllLoaded());
            }
        });
        this.keywordLiveData = keywordLiveData;
    }

    public SearchInQunContract.IView getView() {
        return view;
    }

    public void refresh() {
        // refresh does not reset the source. It only requests the next page for the current
        // keyword.
        dataSource.loadMore();
    }

    public void search(String keyword) {
        // A keyword equal to the current one returns early, so neither observers nor the source
        // see a repeat. keyword must not be null, or equals throws.
        if (keyword.equals(dataSource.getKeyWord())) {
            return;
        }
        keywordLiveData.setValue(keyword);
        dataSource.setKeyWord(keyword);
    }
}
