/*
 * Lists the current account's children for the current group and opens the tapped child's course
 * list. onCreate sets the layout and wires the list view to a ChildAdapter over the children list,
 * then fills that same list from the account cache. openCourseList leads here when the account has
 * more than one child.
 */
package com.drarotix.qun.activity.courseselector;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;

import java.util.ArrayList;
import java.util.List;

public final class SelectChildActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared by reference with ChildAdapter, so adding to it in loadChildren changes what the
     * adapter holds.
     */
    private final List children = new ArrayList();
    private ChildAdapter adapter;

    private void initList() {
        ListView listView = findViewById(R.id.lv_list);
        adapter = new ChildAdapter(this, children);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadChildren() {
        List<FamilyItem> items = CacheMyAccountInfo.getChildListEx(this, OnlineData.getCurrentGidFor());
        children.addAll(items);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_child);

        initList();
        loadChildren();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores rapid repeat taps, and any position whose item is null.
        if (BaseActivityUtils.isTooFastTap()) {
            return;
        }
        FamilyItem familyItem = (FamilyItem) adapter.getItem(position);
        if (null == familyItem) {
            return;
        }

        CourseSelectorUtils.startCourseList(this, familyItem);
    }
}
