/*
 * Builds the media-controller overlay's view binding by looking up 36 required views, by resource
 * id, under one root view. Three of those views are themselves layouts. They are wrapped in their
 * own finish, loading and slide-progress bindings, so callers reach their inner views through this
 * object. inflate adds the layout's views into a caller-supplied parent and then calls bind on
 * that parent. bind checks the ids in a fixed order and stops at the first one it cannot find,
 * throwing an exception that names it. An instance is therefore only ever built once every view
 * has been found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.replay.widget.PausePointPromptBar;
import com.drarotix.qun.activity.room.star.view.MyStarView;
import com.drarotix.qun.activity.room.widget.PointSeekBar;
import com.drarotix.qun.widget.networkbar.NetworkPromptBar;

/**
 * Each public field is final and is set once by the constructor, so a binding keeps pointing at
 * the views it was built with for as long as it lives.
 */
public final class LayoutMediaControllerBinding implements ViewBinding {
  /**
   * Holds the exact View handed to bind; when the binding comes from inflate, this is the caller's
   * parent container rather than a newly inflated view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView backBtnCase;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView captureOpenBtn;

  @NonNull
  public final ImageView castBtn;

  @NonNull
  public final TextView durationTxt;

  /**
   * Although a Guideline only positions other views, bind still requires it: if guide_right is
   * absent, binding fails like any other missing id.
   */
  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final ImageView ivRemote;

  @NonNull
  public final LinearLayout layoutCase;

  /**
   * A nested binding built from the layout_finish child, so its views are reached as
   * layoutFinish.btnReplay and similar rather than as fields of this class.
   */
  @NonNull
  public final LayoutMediaControllerFinishBinding layoutFinish;

  @NonNull
  public final LinearLayout layoutMore;

  /**
   * A nested binding over the ll_loading child; its own bind has already checked iv_loading inside
   * that child.
   */
  @NonNull
  public final LayoutMediaControllerLoadingBinding llLoading;

  /**
   * A nested binding over the ll_slide_progress child; its own bind has already checked both slide
   * text views inside that child.
   */
  @NonNull
  public final LayoutMediaControllerSlideProgressBinding llSlideProgress;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final NetworkPromptBar networkBar;

  @NonNull
  public final ImageView noteBtn;

  @NonNull
  public final ImageView noteBtnHor;

  @NonNull
  public final PausePointPromptBar pauseBar;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView progressTxt;

  @NonNull
  public final TextView quitCastBtn;

  @NonNull
  public final ImageView resetBtn;

  @NonNull
  public final ImageView reviewBtn;

  @NonNull
  public final PointSeekBar seekBar;

  @NonNull
  public final ImageView shareBtn;

  @NonNull
  public final ImageView toggleBtn;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout topLayoutCase;

  @NonNull
  public final TextView tvCaseClass;

  @NonNull
  public final TextView tvCaseTeacher;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvGroup;

  @NonNull
  public final BLTextView tvNextChapter;

  @NonNull
  public final BLTextView tvReplay;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final MyStarView tvStar;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * returned a view; no field can start out null.
   */
  private LayoutMediaControllerBinding(@NonNull View rootView, @NonNull ImageView backBtn,
      @NonNull ImageView backBtnCase, @NonNull LinearLayout bottomLayout,
      @NonNull ImageView captureOpenBtn, @NonNull ImageView castBtn, @NonNull TextView durationTxt,
      @NonNull Guideline guideRight, @NonNull ImageView ivRemote, @NonNull LinearLayout layoutCase,
      @NonNull LayoutMediaControllerFinishBinding layoutFinish, @NonNull LinearLayout layoutMore,
      @NonNull LayoutMediaControllerLoadingBinding llLoading,
      @NonNull LayoutMediaControllerSlideProgressBinding llSlideProgress,
      @NonNull ImageView moreBtn, @NonNull NetworkPromptBar networkBar, @NonNull ImageView noteBtn,
      @NonNull ImageView noteBtnHor, @NonNull PausePointPromptBar pauseBar,
      @NonNull ImageView playBtn, @NonNull TextView progressTxt, @NonNull TextView quitCastBtn,
      @NonNull ImageView resetBtn, @NonNull ImageView reviewBtn, @NonNull PointSeekBar seekBar,
      @NonNull ImageView shareBtn, @NonNull ImageView toggleBtn, @NonNull LinearLayout topLayout,
      @NonNull LinearLayout topLayoutCase, @NonNull TextView tvCaseClass,
      @NonNull TextView tvCaseTeacher, @NonNull TextView tvDefinition, @NonNull TextView tvGroup,
      @NonNull BLTextView tvNextChapter, @NonNull BLTextView tvReplay, @NonNull TextView tvSpeed,
      @NonNull MyStarView tvStar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backBtnCase = backBtnCase;
    this.bottomLayout = bottomLayout;
    this.captureOpenBtn = captureOpenBtn;
    this.castBtn = castBtn;
    this.durationTxt = durationTxt;
    this.guideRight = guideRight;
    this.ivRemote = ivRemote;
    this.layoutCase = layoutCase;
    this.layoutFinish = layoutFinish;
    this.layoutMore = layoutMore;
    this.llLoading = llLoading;
    this.llSlideProgress = llSlideProgress;
    this.moreBtn = moreBtn;
    this.networkBar = networkBar;
    this.noteBtn = noteBtn;
    this.noteBtnHor = noteBtnHor;
    this.pauseBar = pauseBar;
    this.playBtn = playBtn;
    this.progressTxt = progressTxt;
    this.quitCastBtn = quitCastBtn;
    this.resetBtn = resetBtn;
    this.reviewBtn = reviewBtn;
    this.seekBar = seekBar;
    this.shareBtn = shareBtn;
    this.toggleBtn = toggleBtn;
    this.topLayout = topLayout;
    this.topLayoutCase = topLayoutCase;
    this.tvCaseClass = tvCaseClass;
    this.tvCaseTeacher = tvCaseTeacher;
    this.tvDefinition = tvDefinition;
    this.tvGroup = tvGroup;
    this.tvNextChapter = tvNextChapter;
    this.tvReplay = tvReplay;
    this.tvSpeed = tvSpeed;
    this.tvStar = tvStar;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns whatever bind received, which after inflate is the parent passed in.
    return rootView;
  }

  /**
   * Unlike the sibling bindings, there is no overload without a parent and no attach flag: the
   * layout is always added straight into a required, non-null parent.
   */
  @NonNull
  public static LayoutMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both where the views are added and the root that bind searches, so a null
    // parent is rejected up front with an exception naming "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, so they are already part of
    // parent's tree by the time bind searches it.
    inflater.inflate(R.layout.layout_media_controller, parent);
    // Binds against parent, not the return value of inflate, so getRoot on the result gives back
    // the same container the caller passed in.
    return bind(parent);
  }

  @NonNull
  public static LayoutMediaControllerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and can be turned into a readable name.
    int id;
    // Each failed lookup breaks out of this block, skipping the return and falling through to the
    // throw below. Lookups after the failing one never run, and no partly filled binding is ever
    // built.
    missingId: {
      // Each id is assigned before its lookup so that a break always leaves id naming the missing
      // view. Example: if every view up to tv_speed exists but tv_speed does not, id equals
      // R.id.tv_speed when control reaches the throw.
      id = R.id.back_btn;
      // The lookup result is assigned to the declared field type; a view that has the right id but
      // an incompatible class fails with ClassCastException here, not with the missing-id message.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.back_btn_case;
      ImageView backBtnCase = ViewBindings.findChildViewById(rootView, id);
      if (backBtnCase == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.capture_open_btn;
      ImageView captureOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureOpenBtn == null) {
        break missingId;
      }

      id = R.id.cast_btn;
      ImageView castBtn = ViewBindings.findChildViewById(rootView, id);
      if (castBtn == null) {
        break missingId;
      }

      id = R.id.duration_txt;
      TextView durationTxt = ViewBindings.findChildViewById(rootView, id);
      if (durationTxt == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.iv_remote;
      ImageView ivRemote = ViewBindings.findChildViewById(rootView, id);
      if (ivRemote == null) {
        break missingId;
      }

      id = R.id.layout_case;
      LinearLayout layoutCase = ViewBindings.findChildViewById(rootView, id);
      if (layoutCase == null) {
        break missingId;
      }

      id = R.id.layout_finish;
      // Found as a plain View and then handed to the nested binding's bind, which checks that
      // child's own ids. A missing inner view makes that nested bind throw with the inner id's
      // name, and this method never gets further.
      View layoutFinish = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinish == null) {
        break missingId;
      }
      LayoutMediaControllerFinishBinding binding_layoutFinish = LayoutMediaControllerFinishBinding.bind(layoutFinish);

      id = R.id.layout_more;
      LinearLayout layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      // Handled the same way as layout_finish: the child only has to exist here, and its inner
      // view is checked by the loading binding's bind.
      View llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }
      LayoutMediaControllerLoadingBinding binding_llLoading = LayoutMediaControllerLoadingBinding.bind(llLoading);

      id = R.id.ll_slide_progress;
      // Handled the same way as layout_finish, with the two inner text views checked by the
      // slide-progress binding's bind.
      View llSlideProgress = ViewBindings.findChildViewById(rootView, id);
      if (llSlideProgress == null) {
        break missingId;
      }
      LayoutMediaControllerSlideProgressBinding binding_llSlideProgress = LayoutMediaControllerSlideProgressBinding.bind(llSlideProgress);

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.network_bar;
      NetworkPromptBar networkBar = ViewBindings.findChildViewById(rootView, id);
      if (networkBar == null) {
        break missingId;
      }

      id = R.id.note_btn;
      ImageView noteBtn = ViewBindings.findChildViewById(rootView, id);
      if (noteBtn == null) {
        break missingId;
      }

      id = R.id.note_btn_hor;
      ImageView noteBtnHor = ViewBindings.findChildViewById(rootView, id);
      if (noteBtnHor == null) {
        break missingId;
      }

      id = R.id.pause_bar;
      PausePointPromptBar pauseBar = ViewBindings.findChildViewById(rootView, id);
      if (pauseBar == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.progress_txt;
      TextView progressTxt = ViewBindings.findChildViewById(rootView, id);
      if (progressTxt == null) {
        break missingId;
      }

      id = R.id.quit_cast_btn;
      TextView quitCastBtn = ViewBindings.findChildViewById(rootView, id);
      if (quitCastBtn == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      ImageView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.review_btn;
      ImageView reviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (reviewBtn == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      PointSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.toggle_btn;
      ImageView toggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_layout_case;
      LinearLayout topLayoutCase = ViewBindings.findChildViewById(rootView, id);
      if (topLayoutCase == null) {
        break missingId;
      }

      id = R.id.tv_case_class;
      TextView tvCaseClass = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseClass == null) {
        break missingId;
      }

      id = R.id.tv_case_teacher;
      TextView tvCaseTeacher = ViewBindings.findChildViewById(rootView, id);
      if (tvCaseTeacher == null) {
        break missingId;
      }

      id = R.id.tv_definition;
      TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_group;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      id = R.id.tv_next_chapter;
      BLTextView tvNextChapter = ViewBindings.findChildViewById(rootView, id);
      if (tvNextChapter == null) {
        break missingId;
      }

      id = R.id.tv_replay;
      BLTextView tvReplay = ViewBindings.findChildViewById(rootView, id);
      if (tvReplay == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_star;
      MyStarView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      // Reached only after all 36 lookups, including the three nested binds, have succeeded. The
      // arguments follow the constructor's parameter order exactly, so swapping two of the same
      // type would compile but wire the wrong views.
      return new LayoutMediaControllerBinding(rootView, backBtn, backBtnCase, bottomLayout,
          captureOpenBtn, castBtn, durationTxt, guideRight, ivRemote, layoutCase,
          binding_layoutFinish, layoutMore, binding_llLoading, binding_llSlideProgress, moreBtn,
          networkBar, noteBtn, noteBtnHor, pauseBar, playBtn, progressTxt, quitCastBtn, resetBtn,
          reviewBtn, seekBar, shareBtn, toggleBtn, topLayout, topLayoutCase, tvCaseClass,
          tvCaseTeacher, tvDefinition, tvGroup, tvNextChapter, tvReplay, tvSpeed, tvStar);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name,
    // such as one ending in id/tv_speed in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so a caller gets either a fully
    // wired binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
