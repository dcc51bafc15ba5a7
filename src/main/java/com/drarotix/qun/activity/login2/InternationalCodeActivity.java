/*
 * Shows a non-refreshable list of dialling codes passed in the "internationalCode" extra. It
 * returns the tapped row's index as the "position" extra with RESULT_OK, and the index follows the
 * order of the list passed in, since the adapter copies it unchanged.
 */
package com.drarotix.qun.activity.login2;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.widget.recycle.XRecyclerView;

import java.util.ArrayList;

public class InternationalCodeActivity extends BaseActivity implements OnRecyclerItemClickListener {
    private XRecyclerView             recyclerView;
    private InternationalCodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_code);
        initRecyclerView();
        // The list must be non-null, because the adapter copies it with addAll.
        ArrayList<InternationalCode> list = getIntent().getParcelableArrayListExtra("internationalCode");
        adapter = new InternationalCodeAdapter(this, list);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK,intent);
        finish();
    }
}
