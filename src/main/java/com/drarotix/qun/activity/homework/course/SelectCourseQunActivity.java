/*
 * Lists the current user's quns of category 4 from the local provider, each with a count of its
 * members whose role is 2, and lets the user pick one to go on to CourseSelect01Activity. onCreate
 * builds the list once, under a header row that opens the search layout. Typed text reaches
 * onTextFilter, which shows matching quns in the search layout's own list. A row opens the next
 * screen only when its count is above zero, and an OK result from that screen is passed back to
 * this screen's caller before it finishes.
 */
package com.drarotix.qun.activity.homework.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.QunItem;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySearchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择课程群
 */
public final class SelectCourseQunActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, MySearchLayout.SearchFilterListener {

    private MySearchLayout searchLayout;
    private ListView listView;
    /**
     * Holds QunItem objects in load order; each main-list row sits one position after its index
     * here because of the header.
     */
    private List qunItems;
    private SelectQunAdapter qunAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.drarotix.qun.R.layout.activity_select_course_qun);
        searchLayout = findViewById(com.drarotix.qun.R.id.search_view);
        searchLayout.setFilterListener(this);

        listView = findViewById(com.drarotix.qun.R.id.list_view);
        listView.setOnItemClickListener(this);

        // The header is added before setAdapter, so it takes list position 0 and every qun row is
        // shifted by one.
        View header = View.inflate(this, com.drarotix.qun.R.layout.item_select_qun_header, null);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.showSearch();
            }
        });
        listView.addHeaderView(header);
        qunItems = new ArrayList();
        qunItems.addAll(loadQunItems());
        qunAdapter = new SelectQunAdapter(this, qunItems);
        listView.setAdapter(qunAdapter);
    }

    /**
     * Turns each provider JSON into a QunItem, skipping any that fail to parse. It then reads that
     * qun's member list and stores the count of role 2 entries, so roles 2, 1, 2 give a count of
     * 2. The id goes through Long.parseLong, so a non-numeric id throws NumberFormatException.
     */
    private List loadQunItems() {
        List items = new ArrayList();
        int type = 4;
        List<JSONObject> list = QunsContentProvider.getQunListByCategory(this, AppUtils.getCurrentUid(), type);
        for (int i = 0; i < list.size(); i++) {
            QunItem qunItem = QunsContentProvider.parseQunJSON(list.get(i));
            if (qunItem != null) {
                List<JSONObject> quns = DbQunMember.getMemberList(
                        this, AppUtils.getCurrentUid(), Long.parseLong(qunItem.getId()), null);

                // count members whose role is 2
                int memberNumber = 0;
                // A null member list leaves the count at 0, so the qun is still listed but tapping
                // it does nothing.
                if (quns != null) {
                    for (int j = 0; j < quns.size(); j++) {
                        if (quns.get(j).optInt("role") == 2) {
                            memberNumber++;
                        }
                    }
                }
                qunItem.setMemberNumber(memberNumber);
                items.add(qunItem);
            }
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and is ignored; position 3 reads qunItems index 2.
        if (position > 0) {
            QunItem qunItem = (QunItem) qunItems.get(position - 1);
            if (qunItem.getMemberNumber() > 0) {
                Intent intent = new Intent(this, CourseSelect01Activity.class);
                intent.putExtra("qid", qunItem.getId());
                // The request code is 1; onActivityResult does not check it, so only the result
                // code matters.
                startActivityForResult(intent, 01);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled or other non-OK result keeps this screen open so another qun can be chosen.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the search layout is showing, back closes it instead of leaving the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTextFilter(String s) {
        // A new list and adapter are built on every text change. Empty text leaves both empty,
        // which clears the search results while their list stays visible.
        final ArrayList filtered = new ArrayList();
        SelectQunAdapter adapter = new SelectQunAdapter(this, filtered);

        if (!TextUtils.isEmpty(s)) {
            for (int i = 0; i < qunItems.size(); i++) {
                QunItem qunItem = (QunItem) qunItems.get(i);
                // Matching is a case-sensitive substring test on the name, so typing "ab" matches
                // a qun named "Lab 1".
                if (qunItem.getName().contains(s)) {
                    filtered.add(qunItem);
                }
            }
        }
        searchLayout.getListView().setVisibility(View.VISIBLE);
        searchLayout.getListView().setAdapter(adapter);
        searchLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search positions index filtered directly, because the search list has no header.
                QunItem qunItem = (QunItem) filtered.get(position);
                if (qunItem.getMemberNumber() > 0) {
                    // Search results open the next screen through startActivityForResult, as the
                    // main list does.
                    Intent intent = new Intent(SelectCourseQunActivity.this, CourseSelect01Activity.class);
                    intent.putExtra("qid", qunItem.getId());
                    startActivityForResult(intent, 01);
                }
            }
        });
    }

}
