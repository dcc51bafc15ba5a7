/*
 * Shows a single evaluation read from the launching intent: title, status icon and label, remark
 * text, up to two images and one audio clip. onCreate runs three steps in a fixed order.
 * loadIntentData fills mPageEntity and parses its JSON strings into audio and image lists.
 * initView looks up the views. bindAll then writes each part of the entity into its view. The
 * entity is the only state the binders share. Tapping either image opens a full preview of the
 * image list.
 */
package com.drarotix.qun.activity.qun.classroom;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.photo.PicturePreviewActivity;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.qun.classroom.model.EvaluationInspectPageEntity;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.voice.WeiboVoiceView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 评价查看
 */
@SuppressLint("InflateParams")
public final class EvaluationInspectActivity extends BaseActivity implements View.OnClickListener {
  private EvaluationInspectPageEntity mPageEntity;
  private TextView                    mTitleTv;
  private ImageView                   mStatusIv;
  private TextView                    mStatusNameTv;
  private TextView                    mCommentTv;
  private AsyncImageView              mIconFirstAiv;
  private AsyncImageView              mIconSecondAiv;
  private FrameLayout                 mShadowFl;
  private WeiboVoiceView              mAudioVv;
  private FrameLayout                 mIconDisplayFl;

  /**
   * Builds a fresh page entity. It copies the parcelable evaluation and the subject name out of
   * the "bundle" extra, then turns the evaluation's JSON string fields into typed lists.
   */
  private void loadIntentData() {
    mPageEntity = new EvaluationInspectPageEntity();
    Bundle bundle = getIntent().getBundleExtra("bundle");
    if (bundle != null) {
      mPageEntity.evaluate = bundle.getParcelable("data");
      mPageEntity.title = bundle.getString("subjectName");
    }
    // 录音
    if (T.isNotEmpty(mPageEntity.evaluate.tags)) {
      try {
        JSONArray jsonArray = new JSONArray(mPageEntity.evaluate.tags);
        if (T.isNonEmptyJsonArray(jsonArray)) {
          mPageEntity.students.clear();
          int length = jsonArray.length();
          for (int i = 0; i < length; i++) {
            AudioInfo student = new AudioInfo(jsonArray.optJSONObject(i));
            mPageEntity.students.add(student);
          }
        }
      } catch (JSONException | NullPointerException e) {
        e.printStackTrace();
      }
    }

    // 评价图片
    if (T.isNotEmpty(mPageEntity.evaluate.scores)) {
      try {
        JSONArray jsonArray = new JSONArray(mPageEntity.evaluate.scores);
        if (T.isNonEmptyJsonArray(jsonArray)) {
          mPageEntity.records.clear();
          int length = jsonArray.length();
          for (int i = 0; i < length; i++) {
            ImageItem image = new ImageItem();
            image.setJson(jsonArray.optJSONObject(i));
            mPageEntity.records.add(image);
          }
        }
      } catch (JSONException | NullPointerException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Only the first audio entry is bound. The shadow frame around the player is shown exactly when
   * at least one entry exists.
   */
  private void bindAudio() {
    if (T.isNonEmptyArrayList(mPageEntity.students)) {
      mAudioVv.bindAudio(0L, (AudioInfo) mPageEntity.students.get(0));
      mAudioVv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }
    mShadowFl.setVisibility(!T.isNonEmptyArrayList(mPageEntity.students) ? View.GONE : View.VISIBLE);
  }

  private void bindComment() {
    mCommentTv.setText(mPageEntity.evaluate != null && T.isNotEmpty(mPageEntity.evaluate.evaluateRemark) ? mPageEntity.evaluate.evaluateRemark : "");
  }

  /**
   * An empty comment counts as an invalid evaluation whatever the score; score 0 and any unlisted
   * value fall to the default icon.
   */
  private void bindStatus() {
    if (mPageEntity != null) {
      int iconId;
      if (!T.isNotEmpty(mPageEntity.evaluate.comment)) {
        mStatusNameTv.setText(R.string.invalid_evaluation);
        iconId = R.drawable.icon_remark_invalid;
      } else {
        mStatusNameTv.setText(mPageEntity.evaluate.comment);
        // Each score from 1 to 4 picks the icon one step higher. For example, score 3 picks
        // icon_remark_four.
        switch (mPageEntity.evaluate.score) {
          case 1:
            iconId = R.drawable.icon_remark_two;
            break;
          case 2:
            iconId = R.drawable.icon_remark_three;
            break;
          case 3:
            iconId = R.drawable.icon_remark_four;
            break;
          case 4:
            iconId = R.drawable.icon_remark_five;
            break;
          default:
            iconId = R.drawable.icon_remark_one;
            break;
        }
      }
      mStatusIv.setImageDrawable(ContextCompat.getDrawable(this, iconId));
    }
  }

  /**
   * Shows at most two images. The second view is hidden when the list has one entry. The whole
   * display frame is hidden when the list is empty.
   */
  private void bindImages() {
    if (T.isNonEmptyArrayList(mPageEntity.records)) {
      mIconFirstAiv.setImageUrl(((ImageItem) mPageEntity.records.get(0)).getImagePath(), R.drawable.weibo_no_image);
      if (mPageEntity.records.size() >= 2) {
        mIconSecondAiv.setVisibility(View.VISIBLE);
        mIconSecondAiv.setImageUrl(((ImageItem) mPageEntity.records.get(1)).getImagePath(), R.drawable.weibo_no_image);
      } else {
        mIconSecondAiv.setVisibility(View.GONE);
      }
    }

    mIconDisplayFl.setVisibility(T.isNonEmptyArrayList(mPageEntity.records) ? View.VISIBLE : View.GONE);
  }

  private void bindTitle() {
    mTitleTv.setText(T.isNotEmpty(mPageEntity.title) ? mPageEntity.title : "");
  }

  /**
   * Only the two image views get this activity as click listener, so onClick sees no other views.
   */
  private void initView() {
    mTitleTv = findViewById(R.id.tv_title);
    mStatusIv = findViewById(R.id.iv_status);
    mStatusNameTv = findViewById(R.id.tv_status_name);
    mCommentTv = findViewById(R.id.tv_comment);
    mIconDisplayFl = findViewById(R.id.fl_icon_display);
    mIconFirstAiv = findViewById(R.id.aiv_icon_01);
    mIconSecondAiv = findViewById(R.id.aiv_icon_02);
    mShadowFl = findViewById(R.id.fl_shadow);
    mAudioVv = findViewById(R.id.audio_view);

    mIconFirstAiv.setOnClickListener(this);
    mIconSecondAiv.setOnClickListener(this);
  }

  /**
   * Every binder reads mPageEntity and the view fields, so this must run after loadIntentData and
   * initView.
   */
  private void bindAll() {
    bindTitle();
    bindStatus();
    bindComment();
    bindImages();
    bindAudio();
  }

  /**
   * The second image opens the preview at index 1, and any other view opens it at 0. The full
   * records list is passed, not only the two images shown.
   */
  @Override
  public void onClick(View v) {
    int position = 0;
    switch (v.getId()) {
      case R.id.aiv_icon_02:
        position = 1;
        break;
      default:
        break;
    }
    PicturePreviewActivity.start(this, mPageEntity.records, position);
  }

  /**
   * The order matters. The layout must be set before initView looks up views, and the entity must
   * be loaded before bindAll reads it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation_inspect);
    loadIntentData();
    initView();
    bindAll();
  }
}
