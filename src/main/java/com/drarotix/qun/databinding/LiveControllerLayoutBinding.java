/*
 * Holds typed references to the views of the live controller layout, so callers can reach its
 * buttons, bars and labels without doing their own lookups. The layout is inflated straight into a
 * parent the caller supplies, and that parent becomes the binding's root, which is why the root is
 * typed as a plain View and never cast. The only way to construct the binding is through bind,
 * which looks up every required id in turn and passes the results to the private constructor. If
 * any one view is absent, bind fails as a whole and never returns a partly filled binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.interact.view.StateBar;
import com.drarotix.qun.activity.room.live.widget.FinishLessonGrayBar;
import com.drarotix.qun.activity.room.star.view.MyStarView;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.DraggableListView;

public final class LiveControllerLayoutBinding implements ViewBinding {
  /**
   * This is the view that was handed to bind. When the binding comes from inflate, it is the
   * caller's parent rather than a view from the layout file, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  /**
   * Every public view field is final and non-null. bind refuses to build the binding unless the
   * lookup for each id succeeded, so callers can use these fields without null checks.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView cameraOpenBtn;

  @NonNull
  public final ImageView cameraTurnBtn;

  @NonNull
  public final ImageView captureOpenBtn;

  @NonNull
  public final DraggableListView dragListView;

  @NonNull
  public final FinishLessonGrayBar finishLessonBar;

  /**
   * This is a ConstraintLayout Guideline, a layout helper that is not drawn. It is still looked up
   * and required like the visible views, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final StateBar handUpBar;

  @NonNull
  public final ImageView handUpSwitchBtn;

  @NonNull
  public final AsyncImageView ivCover;

  @NonNull
  public final ImageView ivExpandOrScale;

  @NonNull
  public final ImageView ivMicOnly;

  @NonNull
  public final FrameLayout layoutOver;

  @NonNull
  public final BLLinearLayout livePauseBar;

  @NonNull
  public final LinearLayout llConnectingPortrait;

  @NonNull
  public final ImageView noteBtn;

  @NonNull
  public final ImageView noteBtnHor;

  @NonNull
  public final ImageView openBoardBtn;

  @NonNull
  public final ImageView openMicBtn;

  @NonNull
  public final ImageView openSoundBtn;

  @NonNull
  public final ImageView openVideoBtn;

  @NonNull
  public final TextView outToupingTv;

  @NonNull
  public final ImageView resetBtn;

  @NonNull
  public final ImageView shareScreenBtn;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView toggleBtn;

  @NonNull
  public final ImageView toupingBtn;

  @NonNull
  public final TextView tvConnectingPortrait;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvPausePromptHor;

  @NonNull
  public final TextView tvPausePromptWhenHandout;

  @NonNull
  public final MyStarView tvStar;

  @NonNull
  public final ImageView virtualBtn;

  /**
   * The constructor is private so that bind is the only way in. It only stores references and
   * checks nothing itself, relying on bind having already found every view.
   */
  private LiveControllerLayoutBinding(@NonNull View rootView, @NonNull ImageView backBtn,
      @NonNull ImageView cameraOpenBtn, @NonNull ImageView cameraTurnBtn,
      @NonNull ImageView captureOpenBtn, @NonNull DraggableListView dragListView,
      @NonNull FinishLessonGrayBar finishLessonBar, @NonNull Guideline guideRight,
      @NonNull StateBar handUpBar, @NonNull ImageView handUpSwitchBtn, @NonNull AsyncImageView ivCover,
      @NonNull ImageView ivExpandOrScale, @NonNull ImageView ivMicOnly,
      @NonNull FrameLayout layoutOver, @NonNull BLLinearLayout livePauseBar,
      @NonNull LinearLayout llConnectingPortrait, @NonNull ImageView noteBtn,
      @NonNull ImageView noteBtnHor, @NonNull ImageView openBoardBtn,
      @NonNull ImageView openMicBtn, @NonNull ImageView openSoundBtn,
      @NonNull ImageView openVideoBtn, @NonNull TextView outToupingTv, @NonNull ImageView resetBtn,
      @NonNull ImageView shareScreenBtn, @NonNull TextView titleTxt, @NonNull ImageView toggleBtn,
      @NonNull ImageView toupingBtn, @NonNull TextView tvConnectingPortrait,
      @NonNull TextView tvDefinition, @NonNull TextView tvPausePromptHor,
      @NonNull TextView tvPausePromptWhenHandout, @NonNull MyStarView tvStar,
      @NonNull ImageView virtualBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cameraOpenBtn = cameraOpenBtn;
    this.cameraTurnBtn = cameraTurnBtn;
    this.captureOpenBtn = captureOpenBtn;
    this.dragListView = dragListView;
    this.finishLessonBar = finishLessonBar;
    this.guideRight = guideRight;
    this.handUpBar = handUpBar;
    this.handUpSwitchBtn = handUpSwitchBtn;
    this.ivCover = ivCover;
    this.ivExpandOrScale = ivExpandOrScale;
    this.ivMicOnly = ivMicOnly;
    this.layoutOver = layoutOver;
    this.livePauseBar = livePauseBar;
    this.llConnectingPortrait = llConnectingPortrait;
    this.noteBtn = noteBtn;
    this.noteBtnHor = noteBtnHor;
    this.openBoardBtn = openBoardBtn;
    this.openMicBtn = openMicBtn;
    this.openSoundBtn = openSoundBtn;
    this.openVideoBtn = openVideoBtn;
    this.outToupingTv = outToupingTv;
    this.resetBtn = resetBtn;
    this.shareScreenBtn = shareScreenBtn;
    this.titleTxt = titleTxt;
    this.toggleBtn = toggleBtn;
    this.toupingBtn = toupingBtn;
    this.tvConnectingPortrait = tvConnectingPortrait;
    this.tvDefinition = tvDefinition;
    this.tvPausePromptHor = tvPausePromptHor;
    this.tvPausePromptWhenHandout = tvPausePromptWhenHandout;
    this.tvStar = tvStar;
    this.virtualBtn = virtualBtn;
  }

  /**
   * Returns the same object the binding was built on. Through inflate this is the parent group,
   * which can also hold views that do not come from this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the inflated content to parent and returns
   * parent. bind therefore runs on parent and searches the children that were just added. No
   * detached variant exists, so the parent must exist before the binding can be made.
   */
  @NonNull
  public static LiveControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this runtime check is what actually rejects null. Without
    // it, inflation would go ahead with no root and bind would then be handed null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is discarded because it is the parent itself.
    inflater.inflate(R.layout.live_controller_layout, parent);
    return bind(parent);
  }

  /**
   * Looks up the required views one at a time in a fixed order, from back_btn to virtual_btn,
   * using ViewBindings.findChildViewById, which searches below rootView rather than matching
   * rootView itself. The generic lookup casts to the declared local type, so a view of the wrong
   * class raises ClassCastException at the assignment instead of reaching the missing-view error.
   */
  @NonNull
  public static LiveControllerLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so it still holds the failed id when a break leaves the block.
    // Each break skips the remaining lookups and the constructor call and falls through to the
    // error code below, while a full run returns from inside the block. For example, if
    // hand_up_bar is absent, the lookups stop right after guide_right succeeds, id holds
    // R.id.hand_up_bar, and the exception names that resource.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.camera_open_btn;
      ImageView cameraOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOpenBtn == null) {
        break missingId;
      }

      id = R.id.camera_turn_btn;
      ImageView cameraTurnBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraTurnBtn == null) {
        break missingId;
      }

      id = R.id.capture_open_btn;
      ImageView captureOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureOpenBtn == null) {
        break missingId;
      }

      id = R.id.drag_list_view;
      DraggableListView dragListView = ViewBindings.findChildViewById(rootView, id);
      if (dragListView == null) {
        break missingId;
      }

      id = R.id.finish_lesson_bar;
      FinishLessonGrayBar finishLessonBar = ViewBindings.findChildViewById(rootView, id);
      if (finishLessonBar == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.hand_up_bar;
      StateBar handUpBar = ViewBindings.findChildViewById(rootView, id);
      if (handUpBar == null) {
        break missingId;
      }

      id = R.id.hand_up_switch_btn;
      ImageView handUpSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (handUpSwitchBtn == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      AsyncImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_expand_or_scale;
      ImageView ivExpandOrScale = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandOrScale == null) {
        break missingId;
      }

      id = R.id.iv_mic_only;
      ImageView ivMicOnly = ViewBindings.findChildViewById(rootView, id);
      if (ivMicOnly == null) {
        break missingId;
      }

      id = R.id.layout_over;
      FrameLayout layoutOver = ViewBindings.findChildViewById(rootView, id);
      if (layoutOver == null) {
        break missingId;
      }

      id = R.id.live_pause_bar;
      BLLinearLayout livePauseBar = ViewBindings.findChildViewById(rootView, id);
      if (livePauseBar == null) {
        break missingId;
      }

      id = R.id.ll_connecting_portrait;
      LinearLayout llConnectingPortrait = ViewBindings.findChildViewById(rootView, id);
      if (llConnectingPortrait == null) {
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

      id = R.id.open_board_btn;
      ImageView openBoardBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBoardBtn == null) {
        break missingId;
      }

      id = R.id.open_mic_btn;
      ImageView openMicBtn = ViewBindings.findChildViewById(rootView, id);
      if (openMicBtn == null) {
        break missingId;
      }

      id = R.id.open_sound_btn;
      ImageView openSoundBtn = ViewBindings.findChildViewById(rootView, id);
      if (openSoundBtn == null) {
        break missingId;
      }

      id = R.id.open_video_btn;
      ImageView openVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (openVideoBtn == null) {
        break missingId;
      }

      id = R.id.out_touping_tv;
      TextView outToupingTv = ViewBindings.findChildViewById(rootView, id);
      if (outToupingTv == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      ImageView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.share_screen_btn;
      ImageView shareScreenBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareScreenBtn == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.toggle_btn;
      ImageView toggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.touping_btn;
      ImageView toupingBtn = ViewBindings.findChildViewById(rootView, id);
      if (toupingBtn == null) {
        break missingId;
      }

      id = R.id.tv_connecting_portrait;
      TextView tvConnectingPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingPortrait == null) {
        break missingId;
      }

      id = R.id.tv_definition;
      TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_pause_prompt_hor;
      TextView tvPausePromptHor = ViewBindings.findChildViewById(rootView, id);
      if (tvPausePromptHor == null) {
        break missingId;
      }

      id = R.id.tv_pause_prompt_when_handout;
      TextView tvPausePromptWhenHandout = ViewBindings.findChildViewById(rootView, id);
      if (tvPausePromptWhenHandout == null) {
        break missingId;
      }

      id = R.id.tv_star;
      MyStarView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = R.id.virtual_btn;
      ImageView virtualBtn = ViewBindings.findChildViewById(rootView, id);
      if (virtualBtn == null) {
        break missingId;
      }

      // This point is reached only after all 33 lookups have succeeded. The argument order must
      // match the constructor's parameter order exactly, because many neighbouring views share the
      // type ImageView or TextView and a swap would still compile.
      return new LiveControllerLayoutBinding(rootView, backBtn, cameraOpenBtn, cameraTurnBtn,
          captureOpenBtn, dragListView, finishLessonBar, guideRight, handUpBar, handUpSwitchBtn,
          ivCover, ivExpandOrScale, ivMicOnly, layoutOver, livePauseBar, llConnectingPortrait,
          noteBtn, noteBtnHor, openBoardBtn, openMicBtn, openSoundBtn, openVideoBtn, outToupingTv,
          resetBtn, shareScreenBtn, titleTxt, toggleBtn, toupingBtn, tvConnectingPortrait,
          tvDefinition, tvPausePromptHor, tvPausePromptWhenHandout, tvStar, virtualBtn);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the view by its layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so code that wants to catch a layout
    // mismatch must catch that type. Only the first missing id is reported, even when several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
