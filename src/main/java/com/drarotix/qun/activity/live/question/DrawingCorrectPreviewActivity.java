/*
 * Shows a list of ImageInfo pictures in a ViewPager with a page counter and a correct button whose
 * state follows the graffiti flag of the current page. Tapping the button opens
 * DrawingCorrectActivity for the current image. A RESULT_OK reply writes the returned URLs into
 * that item, sets its flag to 1, posts the whole list on the event bus and refreshes the pager.
 * currentPosition is shared by onPageSelected, openCorrection and onActivityResult, so the result
 * lands on the page that was showing when the correction was opened.
 */
package com.drarotix.qun.activity.live.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

/**
 * 拍照批改预览界面
 */
public class DrawingCorrectPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The request code sent with start and checked in onActivityResult.
     */
    private final int requestCode = 1;
    private TextView pageIndicator;
    private ViewPager viewPager;
    private TextView correctButton;
    private PictureViewAdapter adapter;
    private int currentPosition;
    private ArrayList<ImageInfo> imageList;
    private String examId;
    private String questionId;
    private String studentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_preview);
        // The order matters: extras and views must exist before setupViewPager uses viewPager and
        // imageList.
        loadIntentExtras();
        findViews();
        setupViewPager();
        // setupViewPager sets the current item before it adds the listener, so onPageSelected does
        // not fire for the first page and these two calls set the first state.
        updatePageIndicator(currentPosition);
        updateCorrectButton(currentPosition);
    }

    /**
     * Intent传递过来的数据
     */
    private void loadIntentExtras() {
        // Defaults to the first page when no position is passed.
        currentPosition = getIntent().getIntExtra("position", 0);
        imageList = getIntent().getParcelableArrayListExtra("list");
        // A missing list becomes empty, so size() and the adapter still work.
        if (imageList == null){
            imageList = new ArrayList<>();
        }
        questionId = getIntent().getStringExtra("questionId");
        examId = getIntent().getStringExtra("examId");
        studentId = getIntent().getStringExtra("studentId");
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        adapter = new PictureViewAdapter(imageList, this);
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(20);
        // Set before the listener is added; see onCreate.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        correctButton = findViewById(R.id.tv_correct);
        correctButton.setVisibility(View.VISIBLE);
        correctButton.setOnClickListener(this);
        pageIndicator = findViewById(R.id.tv_page_of_pages);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * 更新页码显示
     *
     * @param position 当前item的位置
     */
    private void updatePageIndicator(int position) {
        // position + 1 is added as ints before the string joins, so position 0 of 3 images gives
        // "1/3".
        String str = position + 1 + "/" + imageList.size();
        pageIndicator.setText(str);
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_correct:
                openCorrection();
                break;
            default:
                break;
        }
    }

    /**
     * 打开批改界面
     */
    private void openCorrection() {
        DrawingCorrectActivity.start(this, imageList.get(currentPosition), questionId, examId, studentId, requestCode);

    }

    /**
     * 切换ViewPager当前item的监听
     * @param position 当前item的位置
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        updateCorrectButton(position);
        updatePageIndicator(position);
    }

    private void updateCorrectButton(int position) {
        // A graffiti value of 1 marks the picture as corrected: the button shows the corrected
        // label and is disabled. Any other value keeps it enabled.
        if (imageList.get(position).getGraffiti() == 1) {
            correctButton.setText(R.string.str_work_corrected);
            correctButton.setBackgroundResource(R.drawable.bg_bbbbbb_circle4);
            correctButton.setEnabled(false);
        } else {
            correctButton.setText(R.string.str_work_correct);
            correctButton.setBackgroundResource(R.drawable.bg_ffaa33_circle4);
            correctButton.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                String bigUrl= data.getStringExtra("bigUrl");
                String middleUrl= data.getStringExtra("middleUrl");
                String smallUrl= data.getStringExtra("smallUrl");
                // The big URL goes into big_pic, big, orig_pic and source_s_thumb, with medium and
                // small set apart. PictureViewAdapter prefers big, so the page then shows the
                // corrected picture.
                imageList.get(currentPosition).setGraffiti(1);
                        imageList.get(currentPosition).setBig_pic(bigUrl);
                imageList.get(currentPosition).setBig(bigUrl);
                imageList.get(currentPosition).setOrig_pic(bigUrl);
                imageList.get(currentPosition).setSource_s_thumb(bigUrl);
                imageList.get(currentPosition).setMedium(middleUrl);
                imageList.get(currentPosition).setSmall(smallUrl);
                updateCorrectButton(currentPosition);
                // The whole list is posted, not just the changed item.
                EventBusUtils.post(imageList);
                // PictureViewAdapter returns POSITION_NONE, so every page is rebuilt and loads its
                // new URL.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens the screen without a result request; the extra keys must match loadIntentExtras.
     */
    public static void start(Context context, int position, ArrayList<ImageInfo> list, String questionId, String examId, String studentId) {

        Intent intent = new Intent(context, DrawingCorrectPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("questionId", questionId);
        intent.putExtra("examId", examId);
        intent.putExtra("studentId", studentId);

        context.startActivity(intent);

    }
}
