/*
 * Shows a list of chat rows from which one is picked to receive an invitation. onCreate binds the
 * views and listeners and reads the intent extras. It then creates one InvitationSelectionAdapter,
 * shared by the main list and the search result list, and asks the presenter for the selection
 * with a null filter. The presenter answers through the IView callbacks, which swap the adapter's
 * cursor. Tapping the main list's header slides the content up to reveal the search bar, and
 * cancel or back slides it down again; typed keys reload the selection, and a tapped row goes to
 * presenter.showInvitation with the extras.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.CommonListener;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.SearchBar;
import com.drarotix.qun.view.pulldown.DropDownListView;

public final class InvitationSelectionActivity extends BaseActivity implements IView, AdapterView.OnItemClickListener {

    private InvitationSelectionAdapter adapter;
    private DropDownListView listView;
    private TextView tvNoChatFriend;
    private LinearLayout llMainContent;

    private RelativeLayout topLayout;
    private SearchBar searchBar;

    private LinearLayout llSearchContent;
    private TextView     tvSearchKey;
    private ListView lvSearchResult;

    private LinearLayout llSearch;

    /**
     * Read once from the intent in readIntentExtras and passed unchanged to every showInvitation
     * call; qidFrom is also given to the presenter.
     */
    private long qidFrom;
    private String code;
    private long   closeTime;

    /**
     * searchText is the last filter sent to the presenter, and keyword is the last key seen from
     * the search bar. Both start null.
     */
    private String searchText;
    private String keyword;

    private IPresenter presenter;

    /**
     * The empty view is attached only when the layout contains tv_search_none.
     */
    private void initSearchViews() {
        tvSearchKey = findViewById(R.id.tv_search_key);
        tvSearchKey.setVisibility(View.GONE);
        lvSearchResult = findViewById(R.id.lv_search_result);
        lvSearchResult.setOnItemClickListener(this);
        {
            View v = findViewById(R.id.tv_search_none);
            if (null != v) {
                lvSearchResult.setEmptyView(v);
            }
        }
        topLayout = findViewById(R.id.top_layout);
        searchBar = findViewById(R.id.search_bar);
        llSearchContent = findViewById(R.id.ll_search_content);
        llMainContent = findViewById(R.id.ll_main_content);
        llSearch = findViewById(R.id.ll_search);
    }

    private void initMainViews() {
        tvNoChatFriend = findViewById(R.id.tv_no_chat_friend);
        llMainContent = findViewById(R.id.ll_main_content);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
    }

    private void showEmptyView() {
        tvNoChatFriend.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Counterpart of the header click: the top layout is shown at once, and the main content
     * animates from -94 back to 0. The start of that animation hides the search area.
     */
    private void slideInMain() {
        topLayout.setVisibility(View.VISIBLE);
        llMainContent.startAnimation(createSlideAnimation(-94.0F, 0.0F, llMainContent));
    }

    /**
     * Reloads only when text differs from the last filter, compared null-safely: null then null
     * does nothing, while null then "ab" reloads. searchText is updated before the call, so if a
     * NullPointerException is swallowed here, the text is still recorded and a repeat of it will
     * not retry.
     */
    private void setFilter(String text) {
        try {
            if (searchText != null ? !searchText.equals(text) : text != null) {
                searchText = text;
                presenter.loadSelection(text);
            }
        } catch (NullPointerException e) {
        }
    }

    private void initListeners() {
        listView.setHeaderClickListener(new CommonListener.ClickListener() {

            @Override
            public void onNonFastClick(View v) {
                // slide the main content up to reveal the search bar
                llMainContent.startAnimation(createSlideAnimation(0.0F, -94.0F, llMainContent));
            }
        });
        searchBar.setOnSearchListener(new SearchBar.OnSearchListener() {

            @Override
            public void onSearch(String key) {
                // key must not be null, since equals is called on it. A repeat of the current key
                // returns before any filtering or visibility change.
                if (key.equals(keyword)) return;
                keyword = key;
                setFilter(keyword);
                // Search results are shown only for a non-empty key. Clearing the key hides them,
                // but the empty key is still sent to the presenter through setFilter.
                if (T.isNotEmpty(keyword)) {
                    llSearchContent.setVisibility(View.VISIBLE);
                } else {
                    llSearchContent.setVisibility(View.GONE);
                }
            }
        });
        searchBar.setOnCancelListener(new SearchBar.OnCancelListener() {

            @Override
            public void cancel() {
                slideInMain();
            }
        });
    }


    /**
     * Builds a vertical slide in pixels, 300 ms long after a 100 ms delay. The sign of toYDelta
     * picks the behaviour. A negative value (0 to -94) hides the top layout, then shows and
     * focuses the search bar when it ends. Zero or more (-94 to 0) hides the search area as it
     * starts.
     */
    private TranslateAnimation createSlideAnimation(float fromYDelta, final float toYDelta, final View slideInView) {

        TranslateAnimation initAnim = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        initAnim.setDuration(300);
        initAnim.setStartOffset(100);
        initAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // No fillAfter is set, so the view draws at its layout position once the animation
                // is cleared; the visibility changes below set the final look.
                slideInView.clearAnimation();
                if (toYDelta < 0) {
                    topLayout.setVisibility(View.GONE);

                    llSearch.setVisibility(View.VISIBLE);
                    searchBar.requestInputFocus();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (toYDelta >= 0) {
                    llSearch.setVisibility(View.GONE);
                }
            }
        });

        return initAnim;
    }


    private void readIntentExtras() {
        // Defaults apply when an extra is missing: qidFrom becomes -1, and closeTime becomes the
        // current time in whole seconds (e.g. 12345678 ms gives 12345).
        qidFrom = getIntent().getLongExtra("qidFrom", -1);
        code = getIntent().getStringExtra("code");
        closeTime = getIntent().getLongExtra("close_time", System.currentTimeMillis() / 1000);
    }

    @Override
    @SuppressWarnings({ "CastToConcreteClass", "CastToConcreteClass", "CastToConcreteClass" })
    public void onDataLoaded(Object results) {
        // The adapter always takes the new cursor. A null or empty cursor shows the empty view,
        // and a later non-empty load hides that view again.
        adapter.changeCursor((Cursor) results);
        if (results != null && ((Cursor) results).getCount() > 0) {
            tvNoChatFriend.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            showEmptyView();
        }
    }

    /**
     * Drops the cursor without touching the empty view or list visibility.
     */
    @Override
    public void onDataCleared() {
        adapter.changeCursor(null);
    }

    @Override
    public void onDataUpdated(Object results) {
        adapter.changeCursor((Cursor) results);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_selection);
        initMainViews();
        initSearchViews();
        initListeners();
        readIntentExtras();

        // Both lists share this adapter, so a filtered load also changes what the main list shows.
        adapter = new InvitationSelectionAdapter(this, null);
        listView.setAdapter(adapter);
        lvSearchResult.setAdapter(adapter);

        // The presenter takes qidFrom, so it is created after readIntentExtras. The first load
        // passes a null filter while searchText is still null.
        presenter = new Presenter(this, this, qidFrom);

        presenter.loadSelection(null);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int resId = parent.getId();
        switch (resId) {
            case R.id.lv_search_result:
                presenter.showInvitation(position, qidFrom, code, closeTime);
                break;
            case R.id.list_view:
                // The main list counts its header rows in position, so they are subtracted: with
                // one header, position 3 becomes item 2. The search list position is passed as is.
                position = position - listView.getHeaderViewsCount();
                presenter.showInvitation(position, qidFrom, code, closeTime);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back only closes the search here: it clears the key, drops focus, slides the
                // main content back and consumes the event. In every other case the default
                // handling runs.
                if (llSearch.getVisibility() == View.VISIBLE) {
                    searchBar.setKey("");
                    searchBar.clearInputFocus();
                    slideInMain();
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }
}
