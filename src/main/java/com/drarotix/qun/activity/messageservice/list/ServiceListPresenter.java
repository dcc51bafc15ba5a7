package com.drarotix.qun.activity.messageservice.list;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.drarotix.qun.activity.messageservice.bean.MessageServiceInfo;
import com.drarotix.qun.activity.messageservice.setting.ServiceSettingActivity;
import com.drarotix.qun.activity.messageservice.task.ServiceListTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The presenter of ServiceListActivity (written from it): pages through /v1/sms/get_my_service_list
 * into one list that the adapter shows, and opens a service's settings (ServiceSettingActivity reads
 * "service_item" and hands the edited item back under the same key, request 1). The reply's array
 * key "service_list" is a guess: no other code of the tree reads this reply.
 */
public final class ServiceListPresenter {
    private static final int LIMIT = 20;

    private final Activity activity;
    private final IView view;
    private final List<MessageServiceInfo> list = new ArrayList<>();
    private ILoadFinishedListener listener;
    private int page = 1;
    private int selectedPosition = -1;

    public ServiceListPresenter(Activity activity, IView view) {
        this.activity = activity;
        this.view = view;
    }

    public void setListener(ILoadFinishedListener listener) {
        this.listener = listener;
    }

    public List<MessageServiceInfo> getList() {
        return list;
    }

    public void loadPage(int page) {
        new ServiceListTask(activity, new PageListener(page), page, LIMIT).execute();
    }

    public void loadMore() {
        loadPage(page + 1);
    }

    /** The item whose settings are opened; updateItem replaces it. */
    public void selectItem(int position) {
        selectedPosition = position;
    }

    /** A service is not in force before its start or after its end (seconds; server time in ms). */
    public boolean isIneffective(int position) {
        MessageServiceInfo info = list.get(position);
        long now = OnlineData.getServerTime() / 1000;
        return now < info.getTimeA() || now > info.getTimeB();
    }

    public void startDetail(Activity from, int position) {
        Intent intent = new Intent(from, ServiceSettingActivity.class);
        intent.putExtra("service_item", list.get(position));
        from.startActivityForResult(intent, 1);
    }

    public void updateItem(MessageServiceInfo info) {
        if (info != null && selectedPosition >= 0 && selectedPosition < list.size()) {
            list.set(selectedPosition, info);
        }
    }

    private final class PageListener extends OnWorkflowListener {
        private final int requestedPage;

        PageListener(int requestedPage) {
            this.requestedPage = requestedPage;
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (requestedPage == 1) {
                list.clear();
            }
            page = requestedPage;
            JSONArray array = json.optJSONArray("service_list");
            int count = array != null ? array.length() : 0;
            for (int i = 0; i < count; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(new MessageServiceInfo(item));
                }
            }
            view.setViewVisibility(list.isEmpty(), !list.isEmpty());
            if (listener != null) {
                listener.onLoadFinished(count >= LIMIT);
            }
        }
    }
}
