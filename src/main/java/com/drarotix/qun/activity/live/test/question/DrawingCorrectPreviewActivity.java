/*
 * Shows answer images in a ViewPager2 with a page counter and a correct button, and opens
 * DrawingCorrectActivity for the image on screen. onCreate reads the Intent, then finds views,
 * then sets up the pager, then fills the counter and button, in that order because each step uses
 * fields set by the one before. When a drawing is saved, the returned URLs replace the current
 * image's URL fields, its graffiti flag becomes 1, the list is posted on the event bus and the
 * pager redraws.
 */
package com.drarotix.qun.activity.live.test.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.util.ArrayList;

public final class DrawingCorrectPreviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView pageCountView; //页面布局相关
    private TextView correctButton;
    /**
     * Request code sent to DrawingCorrectActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private final int requestCode = 1;
    private int currentPosition;
    private ViewPager2 viewPager;
    /**
     * Raw list whose elements are cast to ImageInfo wherever they are read.
     */
    private ArrayList imageList;
    private PictureViewPager2Adapter pictureAdapter;
    private String questionId;
    private String examId;
    private String studentId;

    /**
     * Started with plain startActivity, so any change made here reaches other screens only through
     * the event bus post in onActivityResult.
     */
    public static void start(Context context, int position, ArrayList list,
                             String questionId, String examId, String studentId) {
        Intent intent = new Intent(context, DrawingCorrectPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("questionId", questionId);
        intent.putExtra("examId", examId);
        intent.putExtra("studentId", studentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_preview);
        //获取意图中传递的参数
        readIntentExtras();
        //初始化页面视图
        initViews();
        //初始化ViewPager适配器和滑动监听
        setupViewPager();
        //初始化页码显示
        updatePageText(currentPosition);
        //更新批改按钮状态
        updateCorrectButton(currentPosition);
    }

    private void readIntentExtras() {
        // Without a "position" extra the pager opens on the first page.
        currentPosition = getIntent().getIntExtra("position", 0);
        imageList = getIntent().getParcelableArrayListExtra("list");
        // A missing list becomes an empty one so size() and the adapter have a list to work with.
        if (imageList == null) {
            imageList = new ArrayList();
        }
        questionId = getIntent().getStringExtra("questionId");
        examId = getIntent().getStringExtra("examId");
        studentId = getIntent().getStringExtra("studentId");
    }

    private void setupViewPager() {
        pictureAdapter = new PictureViewPager2Adapter(imageList, this);
        viewPager.setAdapter(pictureAdapter);
        // The start page is set before the callback is registered, which is why onCreate fills the
        // counter and button for it itself.
        viewPager.setCurrentItem(currentPosition);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the page on screen; openDrawing and onActivityResult both use it to pick
                // the image.
                currentPosition = position;
                //页面切换时更新批改按钮
                updateCorrectButton(position);
                //页面切换时更新页码
                updatePageText(position);
            }
        });
    }

    private void initViews() {
        correctButton = findViewById(R.id.tv_correct);
        correctButton.setVisibility(View.VISIBLE);
        correctButton.setOnClickListener(this);
        pageCountView = findViewById(R.id.tv_page_of_pages);
        viewPager = findViewById(R.id.viewPager);
    }

    private void updateCorrectButton(int position) {
        // Graffiti 1 marks an image as corrected, giving a grey, disabled "corrected" button; any
        // other value gives an orange, enabled "correct" button.
        ImageInfo image = (ImageInfo) imageList.get(position);
        int status = image.getGraffiti();
        if (status == 1) {
            correctButton.setText(R.string.str_work_corrected);
            correctButton.setBackgroundResource(R.drawable.bg_bbbbbb_circle4);
            correctButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            correctButton.setEnabled(false);
        } else {
            correctButton.setText(R.string.str_work_correct);
            correctButton.setBackgroundResource(R.drawable.bg_ffaa33_circle4);
            correctButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            correctButton.setEnabled(true);
        }
    }

    private void updatePageText(int position) {
        // Pages count from one, so position 0 of 5 images reads "1/5".
        String pageText = "" + (position + 1) + "/" + imageList.size();
        pageCountView.setText(pageText);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_correct) {
            openDrawing();
        }
    }

    private void openDrawing() {
        ImageInfo image = (ImageInfo) imageList.get(currentPosition);
        DrawingCorrectActivity.start(this, image, questionId, examId, studentId, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored when cancelled, when they belong to another request code, or when
        // they carry no data.
        if (resultCode != RESULT_OK || requestCode != this.requestCode || data == null) {
            return;
        }
        String bigUrl = data.getStringExtra("bigUrl");
        String middleUrl = data.getStringExtra("middleUrl");
        // bigUrl goes into the big, original and source-thumb fields, while middleUrl and smallUrl
        // fill medium and small.
        String smallUrl = data.getStringExtra("smallUrl");
        ((ImageInfo) imageList.get(currentPosition)).setGraffiti(1);
        ((ImageInfo) imageList.get(currentPosition)).setBig_pic(bigUrl);
        ((ImageInfo) imageList.get(currentPosition)).setBig(bigUrl);
        ((ImageInfo) imageList.get(currentPosition)).setOrig_pic(bigUrl);
        ((ImageInfo) imageList.get(currentPosition)).setSource_s_thumb(bigUrl);
        ((ImageInfo) imageList.get(currentPosition)).setMedium(middleUrl);
        ((ImageInfo) imageList.get(currentPosition)).setSmall(smallUrl);
        // With graffiti now 1, the button switches to its disabled "corrected" state.
        updateCorrectButton(currentPosition);
        // Posts the whole edited list so other subscribers can pick up the corrected image.
        EventBusUtils.post(imageList);
        // The adapter was given this same list object, so a full refresh shows the new URLs.
        pictureAdapter.notifyDataSetChanged();
    }
}
