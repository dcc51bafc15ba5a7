/*
 * Full-screen swipeable preview of a list of pictures, where the user can check or uncheck each
 * one within a remaining-count limit. initData takes the list from FileCacheUtil and shows it
 * through PictureViewPager2Adapter. The selection state lives in a PicturePresenter, which calls
 * back into updateSelected and updateCount. Page changes move the presenter's current index, and
 * checkbox changes pass a limit check before toggling. Confirm posts the edited list on the event
 * bus and finishes, while the back icon only finishes.
 */
package com.drarotix.qun.activity.filemanager.picture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.filemanager.model.PicturePreViewResultFlag;
import com.drarotix.qun.activity.filemanager.utils.FileCacheUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

// 图片预览页
public final class PicturePreviewActivity extends BaseActivity implements View.OnClickListener, IPictureView,
        CompoundButton.OnCheckedChangeListener {
    /**
     * The same list object the presenter and adapter hold, and the one saved on recreation.
     */
    private List fileList;
    private ViewPager2 viewPager;
    private CheckBox checkBox;
    private TextView countView;
    private PicturePresenter presenter;
    private ImageView backView;
    /**
     * Only onPageSelected does any work; the other two callbacks are left empty.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int value) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int value) {
            // Unhooked first because selectPosition ends in updateSelected. Its setChecked would
            // otherwise reach onCheckedChanged and toggle the newly shown picture.
            checkBox.setOnCheckedChangeListener(null);
            if (presenter != null) {
                // Fires once per selected page, so the current index follows the settled page.
                presenter.selectPosition(value);
            }
            checkBox.setOnCheckedChangeListener(PicturePreviewActivity.this);
        }
    };

    // 发送选择结果
    private void postPreviewResult() {
        // Sends the presenter's list, with the isSelected flags edited here, to whichever
        // subscriber listens for PicturePreViewResultFlag.
        EventBusUtils.post(new PicturePreViewResultFlag(presenter.getEntities()));
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras default to 0. That means page 0, and a limit already reached, so no further
        // picture can be checked.
        int scrollToPosition = intent.getIntExtra("scrollToPosition", 0);
        int remainCount = intent.getIntExtra("remainCount", 0);

        // The list arrives through a static cache, not the intent, and is cleared right away; a
        // recreated activity has put its saved list back into the cache in onCreate.
        fileList = FileCacheUtil.getCachedList();
        FileCacheUtil.clearCache();

        // Built before setAdapter, so the page selected by setCurrentItem below reaches it.
        presenter = new PicturePresenter(this, fileList, remainCount);

        PictureViewPager2Adapter adapter = new PictureViewPager2Adapter(PicturePreviewActivity.this, fileList);
        viewPager.setAdapter(adapter);
        // Jumps without animation; for example, scrollToPosition 3 shows the fourth picture.
        viewPager.setCurrentItem(scrollToPosition, false);
    }

    /**
     * Shown instead of toggling when a check would go past the remaining count; the box then stays
     * unchecked.
     */
    private void showOverLimitDialog() { // 超过剩余数量，弹提示
        String message = getString(R.string.file_over_limit);

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4),
                (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void initView() {
        backView = findViewById(R.id.iv_back);
        checkBox = findViewById(R.id.checkBox);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        countView = findViewById(R.id.tv_count);
        backView.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        tvConfirm.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Registered before initData sets the adapter, so the first page selection is seen.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void updateSelected(boolean isSelected) {
        checkBox.setChecked(isSelected);
    }

    @Override
    public void updateCount(int count) {
        // Zero hides the counter; for example, two checked pictures show "2".
        countView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        countView.setText(String.valueOf(count));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // 观察者模式，得到最新的选中bool值
        // Undoes the box's own flip so that it changes only through refreshView, which sets it
        // from the entity's flag.
        checkBox.setChecked(!isChecked); // 临时设为反值
        // Only checking is limited; unchecking always toggles and gives one slot back.
        if (isChecked && presenter.isLimitReached()) { // 当前勾选
            showOverLimitDialog();
        } else {
            presenter.toggleCurrent();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
           case R.id.tv_confirm:
                postPreviewResult(); // 传递结果，关闭当前界面
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        if (savedInstanceState != null) {
            // Must run before initData, which reads and then clears the cache.
            FileCacheUtil.setCachedList(savedInstanceState.getParcelableArrayList("fileList"));
        }
        // initView comes first because initData needs viewPager and the registered page callback.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putParcelableArrayList needs that type, while
        // fileList is declared as List.
        outState.putParcelableArrayList("fileList", new ArrayList<>(fileList));
    }


    @Override
    protected void onDestroy() {
        // Unhooks the page callback so the pager no longer calls into this activity.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the back-icon handler, which finishes without posting
        // a result, before the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && backView != null) {
            backView.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
    }
}
