/*
 * Shows the user's message services as a paged list. ServiceListPresenter holds the items and does
 * the loading, and it reports back through setViewVisibility and onLoadFinished. onCreate
 * registers on the event bus, creates the presenter (which starts loading page 1), then builds the
 * views. initView must come after the presenter exists because the adapter is given
 * presenter.getList(). Item clicks and results from the detail screen are passed on to the
 * presenter, then the adapter is redrawn.
 */
package com.drarotix.qun.activity.messageservice.list;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.activity.messageservice.bean.MessageServiceInfo;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceListActivity extends BaseActivity implements IView, OnRecyclerItemClickListener
        , XRecyclerView.LoadingListener, ILoadFinishedListener {

    ServiceListPresenter presenter;
    private LinearLayout listLayout;
    private LinearLayout emptyLayout;
    private XRecyclerView recyclerView;
    private ServiceAdapter adapter;

    private void initPresenter() {
        presenter = new ServiceListPresenter(this, this);
        presenter.setListener(this);
        // Loading starts before initView; if results report back first, setViewVisibility and
        // onLoadFinished skip their null views.
        presenter.loadPage(1);
    }

    private void initView() {
        emptyLayout = findViewById(R.id.llayout_non);
        listLayout = findViewById(R.id.llayout_list);
        TextView tvBuy = findViewById(R.id.tv_buy);
        TextView tvBuyService = findViewById(R.id.tv_buy_service);
        recyclerView = findViewById(R.id.xRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is disabled, which is why onRefresh does nothing and only load-more
        // reaches the presenter.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        adapter = new ServiceAdapter(this, presenter.getList(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        // Registered before the presenter loads so UpdateFlag reloads are received; onDestroy
        // unregisters it.
        EventBusUtils.register(this);
        initPresenter();
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFlag flag) {
        // Only type 0 triggers a reload, restarting from page 1; other types are ignored.
        if (flag.type == 0){
            if (presenter != null) {
                presenter.loadPage(1);
            }

        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        presenter.loadMore();
    }

    @Override
    public void setViewVisibility(boolean isEmpty, boolean isShowList) {

        if (emptyLayout != null) {
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (listLayout != null) {
            listLayout.setVisibility(isShowList ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The item is selected even when it turns out to be ineffective, in which case a toast is
        // shown instead of opening the detail.
        presenter.selectItem(position);
        if (presenter.isIneffective(position)) {
            Xnw.showToast(this, R.string.str_ineffective_alert, false);
            return;
        }
        presenter.startDetail(this, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 returns the edited item under "service_item"; the presenter takes it
            // in and the whole list is redrawn.
            case 1:
                MessageServiceInfo info = data.getParcelableExtra("service_item");
                presenter.updateItem(info);
                adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }


    }

    @Override
    public void onLoadFinished(boolean isHasMore) {
        if (recyclerView != null && adapter != null) {
            // Ends the footer's loading state, then load-more stays enabled only while the
            // presenter reports further pages.
            recyclerView.loadMoreComplete();
            recyclerView.setLoadingMoreEnabled(isHasMore);
            adapter.notifyDataSetChanged();

        }
    }
}
