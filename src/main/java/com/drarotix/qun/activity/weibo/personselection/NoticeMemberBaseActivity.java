/*
 * Base screen for notice member selection. It inflates a layout holding a title, list, an "all"
 * row with its text, a search field, a search icon and a close button, and exposes each through a
 * getter. Subclasses fill and wire these views. Every getter returns null until onCreate has run
 * initViews.
 */
package com.drarotix.qun.activity.weibo.personselection;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class NoticeMemberBaseActivity extends BaseActivity {
    private LinearLayout allLayout;
    private TextView allTextView;
    private EditText searchEditText;
    private ListView listView;
    private ImageView searchIcon;
    private ImageView closeButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById only searches the current
        // content view. If the order were swapped, every field would stay null.
        setContentView(R.layout.activity_notice_meber_base);
        initViews();
    }


    public ImageView getSearchIcon() {
        return searchIcon;
    }

    public ImageView getCloseButton() {
        return closeButton;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public LinearLayout getAllLayout() {
        return allLayout;
    }

    public TextView getAllTextView() {
        return allTextView;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Each id must exist in activity_notice_meber_base. A missing id leaves its field null, and
     * the matching getter then returns null.
     */
    private void initViews() {
        titleText = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
        allLayout = findViewById(R.id.ll_all);
        searchIcon = findViewById(R.id.iv_search_icon);
        allTextView = findViewById(R.id.tv_all);
        searchEditText = findViewById(R.id.et_search_text);
        closeButton = findViewById(R.id.btn_qun_close);
    }

}
