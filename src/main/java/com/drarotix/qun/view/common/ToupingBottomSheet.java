/*
 * Shows a bottom-anchored dialog that searches for cast devices through LelinkHelper, lists them,
 * and connects to the one the user taps. The device list, the cast success signal and each
 * connection result arrive through three shared LiveData singletons that the dialog observes from
 * onCreate. A one-second RxJava interval ends the search after about 11 seconds and turns the
 * status line into a retry prompt. The browsing flag ties these together: while it is true the
 * list refreshes from LiveData, and once it is false the list freezes until the user taps the
 * status text to search again. A connectivity receiver, registered in onCreate and removed in
 * onDestroyView, ends the search when no network is active.
 */
package com.drarotix.qun.view.common;

import androidx.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.replay.ToupingConnetLivedata;
import com.drarotix.qun.activity.live.replay.ToupingDevicesLivedata;
import com.drarotix.qun.activity.live.replay.ToupingStateLivedata;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.engine.behavior.BehaviorBean;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.utils.hpplay.LelinkHelper;
import com.drarotix.qun.utils.hpplay.utils.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ToupingBottomSheet extends DialogFragment {
    /**
     * Backing list passed by reference to MyAdapter; it is cleared and refilled in place, so the
     * adapter sees each change once notifyDataSetChanged is called.
     */
    private ArrayList<LelinkServiceInfo> deviceList;
    private MyAdapter adapter;
    private RecyclerView recyclerView;
    private View noDevicesView;
    private TextView loadingText;
    private ImageView loadingImage;
    private Animation loadingAnimation;
    /**
     * Handle of the current search timer; each startSearchTimer call replaces it, and it is
     * disposed on timeout, on retry and when the view is torn down.
     */
    private Disposable searchDisposable;
    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Network name captured when the views are built and again after a mismatched tap; item clicks
     * compare the current name against it to detect a network switch.
     */
    private String netWorkName;
    /**
     * Starts true because onCreate starts the search timer at once; the timeout and the network
     * receiver set it false, and restartSearch sets it back to true.
     */
    private boolean browsing = true;
    /**
     * Puts no arguments in a Bundle, so the dialog carries no state across re-creation.
     */
    public static ToupingBottomSheet newInstance() {
        return new ToupingBottomSheet();
    }

    /**
     * Public no-argument constructor that the fragment framework needs to re-create the dialog
     * after a restore.
     */
    public ToupingBottomSheet() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer starts with the fragment rather than with the view, so the roughly 11-second
        // search window counts from creation.
        startSearchTimer();
        // Observers are bound to the fragment lifecycle, so LiveData delivers values only once the
        // fragment is started, which comes after onViewCreated has built the views that
        // updateItems uses.
        ToupingDevicesLivedata.getInstance().observe(this, new Observer<List<LelinkServiceInfo>>() {
            @Override
            public void onChanged(@Nullable List<LelinkServiceInfo> infos) {
                Logger.debug("ToupingBottomSheet", "devices onChanged infos.size()=" + (infos == null ? -1 : infos.size()));
                updateItems();
            }
        });
        ToupingStateLivedata.getInstance().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                // Only a true value acts here; the false value posted by the network receiver
                // leaves the dialog open.
                if (result) {
                    // stopBrowse is skipped when the timer or the network receiver has already
                    // ended the search.
                    if (browsing) {
                        LelinkHelper.getInstance().stopBrowse();
                    }
                    dismiss();
                }
            }
        });
        // Each connect result rebinds every row so that onBindViewHolder can redraw the status of
        // the selected device.
        ToupingConnetLivedata.getInstance().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                if (adapter != null) {
                    Logger.debug("ToupingBottomSheet", "connect success:" + result + " ... notifyDataSetChanged");
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Paired with the unregister call in onDestroyView.
        registerNetworkReceiver();
    }

    /***
     * 注册网络广播接收者
     */
    public void registerNetworkReceiver() {
        // The receiver object is reused if one exists, but each call registers it with the
        // activity again.
        if (networkReceiver == null) {
            networkReceiver = new NetworkConnectChangedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // close button or a cast success signal, and both stop browsing first.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // The window is pinned to the bottom at full width and height, with a transparent
        // background, so the inflated layout draws the visible sheet.
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        windowParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(windowParams);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content view is set, and
        // DialogFragment sets it only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.touping_bottomsheet_dialog, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Fills the list from whatever device list the LiveData already holds, so devices found
        // before the view existed are shown at once.
        updateItems();
    }


    /**
     * Binds the controls and builds the adapter; the item listener is set before setAdapter
     * because MyVH attaches its click handler only if a listener exists when the holder is
     * created.
     */
    private void initViews(View view) {
        view.findViewById(R.id.closeV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (browsing) {
                    LelinkHelper.getInstance().stopBrowse();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.helpV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.help-site.example/blog/5570556");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        noDevicesView = view.findViewById(R.id.no_devices);
        loadingText = view.findViewById(R.id.loadingTv);
        loadingText.setText(getString(R.string.searching));
        loadingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_66));
        loadingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while a search runs; a retry is only possible after the timeout
                // or a network loss has set browsing to false.
                if (browsing) {
                    return;
                }
                restartSearch();
                // A fresh timer replaces searchDisposable; any old one still running is disposed
                // first.
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                startSearchTimer();
            }
        });
        loadingImage = view.findViewById(R.id.loadingIv);
        // Snapshot of the current network; item clicks compare the live network name against it.
        updateNetworkName();
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_common);
        loadingImage.startAnimation(loadingAnimation);
        recyclerView = view.findViewById(R.id.recycler_view);
        // reverseLayout true stacks items from the bottom, so the first device in the list sits
        // lowest on screen.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        deviceList = new ArrayList<>();
        adapter = new MyAdapter(getActivity(), deviceList);
        adapter.setOnItemClickListener(new ItemOnClickListener() {
            @Override
            public void onItemClick(LelinkServiceInfo info) {
                String act = NetworkUtil.getNetWorkName(Xnw.getAppContext());
                // A different name means the phone changed networks after the list was built, so
                // the list is emptied, the new name is stored and this tap connects nothing.
                // Example: the list is built on network A and the tap comes after joining B; the
                // list clears, and a later tap while B is still current connects.
                if (!TextUtils.equals(netWorkName, act)) {
                    deviceList.clear();
                    adapter.notifyDataSetChanged();
                    updateNetworkName();
                } else {
                    LelinkHelper.getInstance().connect(info);
                    // The behavior report runs only when the host activity supplies a live model,
                    // and that model's course id becomes the reported id.
                    if (getActivity() instanceof IGetLiveModel) {
                        String eid = String.valueOf(((IGetLiveModel) getActivity()).getModel().getCourseId());
                        BehaviorReporter.INSTANCE.reportBean((BaseActivity) getActivity()
                                , new BehaviorBean("0", "1510", "0", "0", eid, "1"));
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Restores the searching look and starts a new browse; the caller must start a fresh timer as
     * well, otherwise the new search never times out.
     */
    private void restartSearch() {
        loadingImage.startAnimation(loadingAnimation);
        loadingImage.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.searching));
        loadingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_66));
        LelinkHelper.getInstance().browse(0);
        browsing = true;
        Logger.debug("ToupingBottomSheet", "  searchHpDevices");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("ToupingBottomSheet", "====  onDestroy ====");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("ToupingBottomSheet", "====  onDetach ====");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("ToupingBottomSheet", "====  onDestroyView ====");
        // Set to null so that a later registerNetworkReceiver call builds a fresh receiver.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Stops any pending ticks so that the timer no longer calls stopBrowse or changes views
        // after they are gone.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
    }

    private void updateNetworkName() {
        netWorkName = NetworkUtil.getNetWorkName(Xnw.getAppContext());
    }

    /**
     * Refreshes deviceList from LiveData only while browsing; once the search has ended the list
     * keeps its last contents. Every call then sets the list visibility and the status line from
     * deviceList and browsing.
     */
    private void updateItems() {
        Logger.debug("ToupingBottomSheet", ">> updateItems , onBrowseing = " + browsing);
        if (recyclerView != null && browsing) {
            List<LelinkServiceInfo>infos = ToupingDevicesLivedata.getInstance().getValue();
            // A null value, such as the one posted on network loss, keeps the previous rows
            // instead of clearing them.
            if (infos != null) {
                deviceList.clear();
                deviceList.addAll(infos);
                adapter.notifyDataSetChanged();
                Logger.debug("ToupingBottomSheet", ">> notifyDataSetChanged << infos.size() = " + infos.size());
            }
            if (infos != null && !infos.isEmpty()) {
                Logger.debug("ToupingBottomSheet", " 更新列表，当前连接设备不为空 size() = " + infos.size());
            }
        }

        // An empty list swaps the RecyclerView for the no-devices placeholder.
        if (deviceList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDevicesView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDevicesView.setVisibility(View.GONE);
        }
        if (browsing) {
            loadingImage.startAnimation(loadingAnimation);
            loadingImage.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.searching));
            loadingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_66));
        } else {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
            loadingText.setText(getString(R.string.search_again));
            loadingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ff8800));
        }
    }

    /**
     * Changes the UI state only; callers must stop the browse themselves, as the timer does just
     * before calling this.
     */
    private void showSearchAgain() {
        browsing = false;
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
        loadingText.setText(getString(R.string.search_again));
        loadingText.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_ff8800));
    }

    private void startSearchTimer() {
        // Stops browsing once more than 9 one-second ticks have passed
        searchDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long index) throws Exception {
                        // The interval emits 0, 1, 2 and so on, the first value one second after
                        // subscribing, so index 10 is the first value above 9 and arrives about 11
                        // seconds after the start.
                        if (index > 9) {
                            LelinkHelper.getInstance().stopBrowse();
                            // Disposing from inside the consumer stops further ticks, so this
                            // branch runs once per timer.
                            searchDisposable.dispose();
                            showSearchAgain();
                        }
                        Logger.debug("------>", "" + index++);
                    }
                });
    }


    /**
     * Called with the device behind a tapped row.
     */
    public interface ItemOnClickListener {
        void onItemClick(LelinkServiceInfo info);
    }


    /**
     * Reads the fragment's deviceList directly and remembers the last tapped device in
     * selectedInfo so it can draw that row's cast status.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyVH> {

        private final List<LelinkServiceInfo> infos;
        private final Context context;
        private ItemOnClickListener listener;

        /**
         * Set by a row tap just before the listener runs; only the row matching it shows a status
         * line.
         */
        private LelinkServiceInfo selectedInfo;

        public MyAdapter(Context context, List<LelinkServiceInfo> infos) {
            this.context = context;
            this.infos = infos;

        }

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_my_vh, parent, false);
            return new MyVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {
            if (infos != null) {
                LelinkServiceInfo info = infos.get(position);
                LelinkServiceInfo selectInfo = selectedInfo;

                // Hidden first because a recycled holder may still show the status of a previous
                // row.
                holder.stateTv.setVisibility(View.GONE);
                if (selectInfo != null && isSameDevice(selectInfo, info)) {
                    List<LelinkServiceInfo> connectInfos = LelinkHelper.getInstance().getConnectInfos();
                    // A matching connected entry shows the casting text and ends the loop; otherwise
                    // the row reads as failed.
                    for (LelinkServiceInfo entity : connectInfos) {
                        // A non-matching entry writes the failure text, but a later match
                        // overwrites it and ends the loop. Example: with connections [A, B], row B
                        // shows the casting text; with [A] alone, row B is left showing failure.
                        if (isSameDevice(info, entity)) {
                            holder.stateTv.setVisibility(View.VISIBLE);
                            holder.stateTv.setText("\u6b63\u5728\u6295\u5c4f...");
                            holder.stateTv.setTextColor(ContextCompat.getColor(context, R.color.bg_ffaa33));
                            break;
                        } else {
                            holder.stateTv.setVisibility(View.VISIBLE);
                            holder.stateTv.setText("\u6295\u5c4f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                            holder.stateTv.setTextColor(ContextCompat.getColor(context, R.color.red_ff5500));
                        }
                    }
                    // When there are no connections the loop writes nothing, so the failure text
                    // is set here instead.
                    if (connectInfos.isEmpty()) {
                        holder.stateTv.setVisibility(View.VISIBLE);
                        holder.stateTv.setText("\u6295\u5c4f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        holder.stateTv.setTextColor(ContextCompat.getColor(context, R.color.red_ff5500));
                    }
                }
                holder.nameTv.setText(info.getName());
            }
        }

        @Override
        public int getItemCount() {
            return infos == null ? 0 : infos.size();
        }

        public void setOnItemClickListener(ItemOnClickListener listener) {
            this.listener = listener;
        }

        /**
         * A uid match wins when both devices have a uid; otherwise the IP and the name must both
         * match. TextUtils.equals treats two nulls as equal, so two entries with null IP and null
         * name count as the same device. Any exception from the getters returns false.
         */
        public boolean isSameDevice(LelinkServiceInfo info1, LelinkServiceInfo info2) {
            try {
                if (info1 == null || info2 == null) {
                    return false;
                }
                if (info2.getUid() != null && info1.getUid() != null) {
                    if (TextUtils.equals(info2.getUid(), info1.getUid())) {
                        return true;
                    }
                }
                if (TextUtils.equals(info2.getIp(), info1.getIp())
                        && TextUtils.equals(info2.getName(), info1.getName())) {
                    return true;
                }
            } catch (Exception e) {
                LeLog.w("ToupingBottomSheet",e);
            }
            return false;
        }

        class MyVH extends RecyclerView.ViewHolder {

            AppCompatTextView nameTv;
            AppCompatTextView stateTv;

            public MyVH(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.ac_tv);
                stateTv = itemView.findViewById(R.id.state_tv);
                // The listener and the list are checked once, when the holder is built; a holder
                // created before setOnItemClickListener would get no click handler.
                if (listener != null && infos != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition maps the tap to the device shown at that position
                            // right now.
                            selectedInfo = infos.get(getLayoutPosition());
                            listener.onItemClick(infos.get(getLayoutPosition()));
                        }
                    });
                }
            }

        }
    }


    // 创建自定义广播接收者
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取手机的连接服务管理器，这里是连接管理器类
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            assert cm != null;
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                if (activeNetwork.isAvailable()) {
                    switch (activeNetwork.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            break;
                    }

                }
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        break;
                    case ConnectivityManager.TYPE_MOBILE:

                        break;
                }

            } else { // not connected to the internet
                // Network loss ends the search state: the false flag leaves the dialog open, the
                // null device list makes updateItems keep the current rows, and browsing set to
                // false turns the status line into the retry prompt.
                ToupingStateLivedata.getInstance().setValue(false);
                ToupingDevicesLivedata.getInstance().setValue(null);
                Xnw.showToast(context, getString(R.string.net_status_tip), false);
                browsing = false;
                updateItems();
            }
        }
    }
}
