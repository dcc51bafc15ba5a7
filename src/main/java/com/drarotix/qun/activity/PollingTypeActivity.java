/*
 * Lets the user pick a poll answer type from a list and sends the choice back to the launching
 * screen. getData reads lineCounts, the previously chosen position and the unlimited flag from the
 * launching intent, builds the rows with the earlier choice marked, and binds them to the list. A
 * tap returns the row's type, its position and whether it is the last row, then finishes.
 * initViews must run before getData because getData uses lv.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.PollingTypeAdapter;
import com.drarotix.qun.datadefine.PollingType;

import java.util.ArrayList;

public class PollingTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView lv;
	private PollingTypeAdapter adapter;
	private ArrayList<PollingType> pollingTyepList;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_type);
        initViews();
        getData();
    }

	private void getData() {
		int counts=getIntent().getIntExtra("lineCounts", 2);
		int item_selected_position=getIntent().getIntExtra("item_selected_position", 0);
		boolean isUnlimited=getIntent().getBooleanExtra("isUnlimited",false);
		pollingTyepList=new ArrayList<PollingType>();
		PollingType pt=null;
		// Builds counts+1 rows. Row 0 is single choice, rows 1 to counts-1 allow at most i+1
		// picks, and row counts is unlimited. For example, counts 3 gives single, up to 2, up to
		// 3, unlimited.
		for (int i = 0; i < counts + 1; i++) {
			// If unlimited was chosen before, only the last row is marked. Otherwise the row at
			// item_selected_position is marked, and the last row never is.
			if (isUnlimited) {
				if (i == 0) {
					pt = new PollingType("单选", false);
				} else if (i == counts) {
					pt = new PollingType("多选，无限制", true);
				} else {
					pt = new PollingType("多选，最多" + (i + 1) + "项", false);
				}
			} else {
				if (i == 0) {
					pt = new PollingType("单选", i == item_selected_position);
				} else if (i == counts) {
					pt = new PollingType("多选，无限制", false);
				} else {
					pt = new PollingType("多选，最多" + (i + 1) + "项", i == item_selected_position);
				}
			}
			pollingTyepList.add(pt);
		}
		adapter=new PollingTypeAdapter(this, pollingTyepList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	private void initViews() {
		TextView tv_title=findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_polling_type);
		
		lv=findViewById(R.id.lv);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PollingType pt=pollingTyepList.get(position);
		pt.setSelected(!pt.isSelected());
        Intent intent=new Intent();
		intent.putExtra("item_selected",pt.getType());
		intent.putExtra("item_selected_position",position);
		// Only the last row is the unlimited one, so this flag comes back as the isUnlimited extra
		// on the next launch.
		intent.putExtra("isUnlimited",position==(pollingTyepList.size()-1));
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
