/*
 * Screen for picking one person from a searchable, letter-indexed list, with a confirm button that
 * leads to ModifyScoreActivity. onCreate builds the views, then creates the SelPresenter and
 * starts loading. The adapter is created only when the load callback arrives. Taps, search edits
 * and close clicks are forwarded to the presenter, which calls back through the IView methods. An
 * overlay view added to the window manager for the side index is removed in onDestroy.
 */
package com.drarotix.qun.activity.score.publish.selection;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.create.SideBar;

public final class StudentSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,IView {
    private TextView confirmButton;
    /**
     * 名字列表
     **/
    private ListView listView;
    /**
     * 首字母快速定位控件
     **/
    private SideBar sideBar;
    private EditText searchText;
    private SelPresenter presenter;

	private final char[] sectionChars = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    /**
     * 控制SideBar中间显示首字母的对话框
     **/
    private WindowManager windowManager;
    private TextView overlayView;
    /**
     * 适配器
     **/
    private SingleSeleAdapter adapter;

    private long qid, sid;

    private void onConfirm() {
        if (presenter.isSelectionEmpty()) {
            return;
        } else {
            presenter.confirmSelection();
        }
    }

    private void initViews() {
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        sideBar = findViewById(R.id.sideBar_right);
        sideBar.setCharacter(sectionChars);
        // Posted so the list height is read after layout; during onCreate getHeight would still
        // return 0.
        sideBar.post(new Runnable() {
            @Override
            public void run() {
                int h = listView.getHeight();
                sideBar.setListView(listView, h/28);
            }
        });
        final LayoutInflater inflater = LayoutInflater.from(this);
        final TextView catalogDlg = (TextView) inflater.inflate(R.layout.qun_friend_dialog, null);
        catalogDlg.setVisibility(View.INVISIBLE);
        final int width = WindowManager.LayoutParams.WRAP_CONTENT;
        final int height = WindowManager.LayoutParams.WRAP_CONTENT;
        final int type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // The overlay neither takes focus nor receives touches, so input keeps reaching the
        // activity beneath it.
        final int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        final int format = PixelFormat.TRANSLUCENT;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, type, flags, format);
        // Added straight to the window manager rather than to the layout, so onDestroy must remove
        // it or the window leaks.
        windowManager.addView(catalogDlg, lp);
        overlayView = catalogDlg;
        sideBar.setTextView(catalogDlg);

        searchText = findViewById(R.id.et_search_text);
        searchText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Runs on every edit; presenter is assigned in initData, which onCreate calls
                // right after initViews.
                presenter.filter(s.toString());
            }
        });

        final ImageView btn_qun_close = findViewById(R.id.btn_qun_close);
        btn_qun_close.setOnClickListener(this);
    }

    private void initData() {
        // Both ids default to 0 when the intent lacks them and pass unchanged into the request.
        qid = getIntent().getLongExtra("qid", 0);
        sid = getIntent().getLongExtra("sid", 0);
        presenter = new SelPresenter(this, this, qid, sid);
        presenter.load();
    }

    @Override
    public void refreshList() {
        // the adapter only exists once the list has been loaded
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        this.confirmButton.setEnabled(enabled);
    }

    @Override
    public void showAdapter() {
        // Called from the load callback; until then the list has no adapter, which refreshList
        // allows for.
        adapter = new SingleSeleAdapter(this, presenter);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Delegates entirely; the presenter finishes this activity whatever the result.
        presenter.onActivityResult(requestCode, resultCode);
    }

    /**
     * 按钮的监听
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.tv_confirm: {
                this.onConfirm();
            }
            break;
            case R.id.btn_qun_close: {
                // setText also fires afterTextChanged, so filtering runs for the empty string,
                // which lists again every person with non-empty pinyin.
                searchText.setText("");
                presenter.filter("");
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.presenter.onItemSelected(position);
        // Redraws all rows, so both the newly checked and the previously checked person update
        // their marks.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_in_qun);
        // initViews runs first, so listView and confirmButton exist before the presenter can call
        // back into this view.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay added in initViews; clearing the field stops a repeat call from
        // removing it twice.
        if (windowManager != null && overlayView != null) {
            windowManager.removeView(overlayView);
            overlayView = null;
        }
        super.onDestroy();
    }
}
