/*
 * Lets the user pick one address from a list the caller supplies, and hands the chosen one back.
 * startForResult packs the list under "data" and the current name under "selectedAddress", and
 * readIntentExtras unpacks both. The adapter shows the list with the current address marked. A tap
 * returns that AddressBean under "addressBean" with RESULT_OK and closes the screen.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.SelectClassAddressListAdapter;
import com.drarotix.qun.activity.classCenter.model.course.AddressBean;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;

public final class SelectClassAddressListActivity extends BaseActivity {
    /**
     * Raw list, replaced in readIntentExtras by the caller's list; items are cast to AddressBean
     * when tapped.
     */
    private ArrayList addresses = new ArrayList();
    private RecyclerView recyclerView;
    private String selectedAddress;
    private SelectClassAddressListAdapter adapter;

    /**
     * Opens the picker over the given addresses; selectedName is the name of the one now chosen
     * (marked in the list). The chosen AddressBean comes back under "addressBean".
     */
    public static void startForResult(Activity activity, ArrayList<AddressBean> addresses,
                                      int requestCode, String selectedName) {
        Intent intent = new Intent(activity, SelectClassAddressListActivity.class);
        // The keys "data" and "selectedAddress" must match those read in readIntentExtras.
        intent.putParcelableArrayListExtra("data", addresses);
        intent.putExtra("selectedAddress", selectedName);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readIntentExtras() {
        selectedAddress = getIntent().getStringExtra("selectedAddress");
        addresses = getIntent().getParcelableArrayListExtra("data");
        // Without a "data" extra the list falls back to an empty one, so the adapter and the click
        // handler still get a list.
        if (null == addresses) {
            addresses = new ArrayList();
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        // selectedAddress is null when the caller passed no name.
        adapter = new SelectClassAddressListAdapter(this, addresses, selectedAddress);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectClassAddressListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on an empty list does nothing. Otherwise position indexes the same list
                // the adapter was built from.
                if (T.isNonEmptyArrayList(addresses)) {
                    AddressBean bean = (AddressBean) addresses.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("addressBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 256 is passed back; any other result leaves this picker
        // open.
        if (resultCode == RESULT_OK) {
            // pass the result of request 256 straight back to the caller
            if (requestCode == 256) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class_address_list);
        readIntentExtras();
        initView();
    }
}
