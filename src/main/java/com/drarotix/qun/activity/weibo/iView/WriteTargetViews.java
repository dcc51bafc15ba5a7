/*
 * Drives the receiver area of the write screen: a selector button, a clickable name row and a list
 * that shows one or many receiver names. A SimpleAdapter is bound once to receiverData, so every
 * update clears and refills that same list and then notifies the adapter. setMultiMode decides
 * whether setReceivers shows the list argument or the single name.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WriteTargetViews implements IContractWriteWeibo.IViewTarget {
    private final Context context;
    private RelativeLayout receiverNameLayout;
    private ListView receiverListView;
    private Button receiverSelector;
    private ImageView mustDot;
    private Button addButton;
    /**
     * Stays false until setMultiMode(true) is called, so setReceivers starts in single-name mode.
     */
    private boolean multiMode;

    /**
     * The adapter's backing list, where each row is a map with one RECEIVER_NAME entry. It is
     * final and changed in place because the adapter holds this same instance.
     */
    private final List receiverData = new ArrayList();
    private SimpleAdapter adapter;


    public WriteTargetViews(Context context, View rootView) {
        this.context = context;
        initViews(rootView);
    }

    private void initViews(View view) {

        receiverSelector = view.findViewById(R.id.bt_receiver_selector);
        receiverNameLayout = view.findViewById(R.id.rl_receiver_name);
        receiverListView = view.findViewById(R.id.lv_receiver_name);
        mustDot = view.findViewById(R.id.iv_dot_must);
        addButton = view.findViewById(R.id.btn_add_receive);

        // The RECEIVER_NAME key binds to tx_receiver_item_name in each receiver_item row.
        adapter = new SimpleAdapter(context, receiverData, R.layout.receiver_item, new String[]{"RECEIVER_NAME"},
                new int[]{R.id.tx_receiver_item_name});
        receiverListView.setAdapter(adapter);
        receiverListView.setSelector(R.color.white);
    }

    private void setReceiverList(List list) {
        receiverData.clear();
        // Each element is cast to String, so a list holding anything else throws
        // ClassCastException. Names that ValueUtil.isNotEmpty rejects are skipped; for example,
        // three names with one rejected give two rows.
        for (Object o : list) {
            String name = (String) o;
            if (!ValueUtil.isNotEmpty(name)) {
                continue;
            }
            Map map = new ArrayMap();
            map.put("RECEIVER_NAME", ValueUtil.isNotEmpty(name) ? name : "");
            receiverData.add(map);
        }
        adapter.notifyDataSetChanged();
        // The list is made visible even when no rows remain.
        receiverListView.setVisibility(View.VISIBLE);
    }

    private void setSingleReceiver(String name) {
        receiverData.clear();
        // A rejected name leaves the list empty, which clears any receivers shown before.
        if (ValueUtil.isNotEmpty(name)) {
            Map map = new ArrayMap();
            map.put("RECEIVER_NAME", name);
            receiverData.add(map);
        }
        adapter.notifyDataSetChanged();
        receiverListView.setVisibility(View.VISIBLE);
    }

    private void showReceiver(String name) {
        setSingleReceiver(name);
    }

    @Override
    public void setReceiverClickListener(View.OnClickListener listener) {
        receiverSelector.setOnClickListener(listener);
        // The same listener serves both the selector button and the name row.
        receiverNameLayout.setOnClickListener(listener);
    }

    @Override
    public void setAddEnabled(boolean enable) {
        addButton.setEnabled(enable);
    }

    @Override
    public boolean isMultiMode() {
        return multiMode;
    }

    @Override
    public void setSelectorVisible(boolean show){
        // GONE frees the selector's space in the layout.
        receiverSelector.setVisibility(show ?View.VISIBLE: View.GONE);
    }

    @Override
    public void setMultiMode(boolean isMulti) {
        multiMode = isMulti;
    }

    @Override
    public void setReceivers(String name, List data) {
        // Only one argument is used: data in multi mode and name otherwise.
        if (multiMode) {
            setReceiverList(data);
        } else {
            showReceiver(name);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        receiverListView.setOnItemClickListener(listener);
    }
}
