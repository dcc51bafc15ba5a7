/*
 * Lists lineCounts + 1 choices built from intent extras and returns the tapped one as an OK
 * result. The first row and the last row use fixed labels, and each middle row shows a number
 * between a prefix and a suffix. The preselected row is the last one when isUnlimited is set, and
 * otherwise the row at item_selected_position.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.PollingTypeAdapter;
import com.drarotix.qun.datadefine.PollingType;

import java.util.ArrayList;

public final class PollingTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ArrayList<PollingType> types;
    private ListView listView;
    private PollingTypeAdapter adapter;

    private void initData() {
        int lineCounts = getIntent().getIntExtra("lineCounts", 2);
        int selectedPosition = getIntent().getIntExtra("item_selected_position", 0);
        boolean isUnlimited = getIntent().getBooleanExtra("isUnlimited", false);
        types = new ArrayList<>();
        // With the default lineCounts of 2 there are 3 rows: index 0 gets the _1 label, index 1
        // shows the number 2 (i + 1), and index 2 gets the _2 label. When isUnlimited is false the
        // last row is never preselected, even if item_selected_position points to it.
        for (int i = 0; i < lineCounts + 1; i++) {
            PollingType type = null;
            if (isUnlimited) {
                if (i == 0) {
                    type = new PollingType(getString(R.string.XNW_PollingTypeActivity_1), false);
                } else {
                    if (i == lineCounts) {
                        type = new PollingType(getString(R.string.XNW_PollingTypeActivity_2), true);
                    } else {
                        type = new PollingType(getString(R.string.XNW_CreatePollingActivity_2)
                                + (i + 1)
                                + getString(R.string.XNW_CreatePollingActivity_3), false);
                    }
                }
            } else {
                if (i == 0) {
                    type = new PollingType(getString(R.string.XNW_PollingTypeActivity_1),
                            i == selectedPosition);
                } else {
                    if (i == lineCounts) {
                        type = new PollingType(getString(R.string.XNW_PollingTypeActivity_2), false);
                    } else {
                        type = new PollingType(getString(R.string.XNW_CreatePollingActivity_2)
                                + (i + 1)
                                + getString(R.string.XNW_CreatePollingActivity_3),
                                i == selectedPosition);
                    }
                }
            }
            types.add(type);
        }
        adapter = new PollingTypeAdapter(this, types);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(R.string.str_polling_type);
        listView = findViewById(R.id.lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_type);
        // initViews must come first because initData attaches the adapter to listView.
        initViews();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PollingType type= types.get(position);
        // The selection is toggled only on the local object, since the activity finishes right
        // after.
        type.setSelected(!type.isSelected());
        Intent intent = new Intent();
        intent.putExtra("item_selected", type.getName());
        intent.putExtra("item_selected_position", position);
        // Only the last row reports isUnlimited as true, the same extra that initData reads to
        // preselect that row.
        intent.putExtra("isUnlimited", position == types.size() - 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
