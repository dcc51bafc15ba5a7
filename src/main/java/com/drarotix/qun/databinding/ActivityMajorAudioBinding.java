/*
 * Binds the activity_major_audio layout, whose children include several custom live-room views and
 * a nested included layout. inflate builds the tree from R.layout.activity_major_audio and passes
 * its root to bind. bind looks up nineteen views below the ConstraintLayout root in a fixed order,
 * wraps the rpl_reset_failed view in its own LayoutResetFailedBinding, and constructs the object
 * only when every view was found. Callers then reach the views through the public fields and the
 * root through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.live.LiveMediaController;
import com.drarotix.qun.activity.live.widget.LayoutChat;
import com.drarotix.qun.activity.live.widget.LiveContentLayout;
import com.drarotix.qun.activity.room.interact.view.HostStateBarLandscape;
import com.drarotix.qun.activity.room.live.widget.FinishLessonBar;
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout;
import com.drarotix.qun.activity.room.live.widget.SwitcherControllerView;
import com.drarotix.qun.widget.drag.MyFrameLayout;

public final class ActivityMajorAudioBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as ConstraintLayout; bind casts the view it
   * receives to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView barrageTxt;

  @NonNull
  public final ImageView fabHandUp;

  @NonNull
  public final FinishLessonBar finishLessonBar;

  @NonNull
  public final FrameLayout flLandscapeBottom;

  @NonNull
  public final LayoutChat flLandscapeBottomChat;

  @NonNull
  public final FrameLayout flMediaController;

  @NonNull
  public final HostStateBarLandscape hostBarLandscape;

  /**
   * layoutBoard, layoutCapture and layoutVideo share the MyFrameLayout type, but each is found by
   * its own id.
   */
  @NonNull
  public final MyFrameLayout layoutBoard;

  @NonNull
  public final MyFrameLayout layoutCapture;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final FrameLayout layoutOverMediaController;

  @NonNull
  public final MyFrameLayout layoutVideo;

  @NonNull
  public final LiveContentLayout liveContentLayout;

  @NonNull
  public final LinearLayout llConnectingLandscape;

  @NonNull
  public final LiveMediaController mediaController;

  @NonNull
  public final ResetProgressLayout rplReset;

  /**
   * Holds a nested binding object rather than a view, built from the view found under
   * rpl_reset_failed, so its own children are reached through this object's fields.
   */
  @NonNull
  public final LayoutResetFailedBinding rplResetFailed;

  @NonNull
  public final SwitcherControllerView switcherControllerView;

  @NonNull
  public final TextView tvConnectingLandscape;

  /**
   * Private, so every instance comes from bind, which has already rejected every null before this
   * runs.
   */
  private ActivityMajorAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView barrageTxt, @NonNull ImageView fabHandUp,
      @NonNull FinishLessonBar finishLessonBar, @NonNull FrameLayout flLandscapeBottom,
      @NonNull LayoutChat flLandscapeBottomChat, @NonNull FrameLayout flMediaController,
      @NonNull HostStateBarLandscape hostBarLandscape, @NonNull MyFrameLayout layoutBoard,
      @NonNull MyFrameLayout layoutCapture, @NonNull RelativeLayout layoutContent,
      @NonNull FrameLayout layoutOverMediaController, @NonNull MyFrameLayout layoutVideo,
      @NonNull LiveContentLayout liveContentLayout, @NonNull LinearLayout llConnectingLandscape,
      @NonNull LiveMediaController mediaController, @NonNull ResetProgressLayout rplReset,
      @NonNull LayoutResetFailedBinding rplResetFailed,
      @NonNull SwitcherControllerView switcherControllerView,
      @NonNull TextView tvConnectingLandscape) {
    this.rootView = rootView;
    this.barrageTxt = barrageTxt;
    this.fabHandUp = fabHandUp;
    this.finishLessonBar = finishLessonBar;
    this.flLandscapeBottom = flLandscapeBottom;
    this.flLandscapeBottomChat = flLandscapeBottomChat;
    this.flMediaController = flMediaController;
    this.hostBarLandscape = hostBarLandscape;
    this.layoutBoard = layoutBoard;
    this.layoutCapture = layoutCapture;
    this.layoutContent = layoutContent;
    this.layoutOverMediaController = layoutOverMediaController;
    this.layoutVideo = layoutVideo;
    this.liveContentLayout = liveContentLayout;
    this.llConnectingLandscape = llConnectingLandscape;
    this.mediaController = mediaController;
    this.rplReset = rplReset;
    this.rplResetFailed = rplResetFailed;
    this.switcherControllerView = switcherControllerView;
    this.tvConnectingLandscape = tvConnectingLandscape;
  }

  /**
   * Returns the same root object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMajorAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes get no
    // parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMajorAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself; a
    // non-null parent only supplies its layout params.
    View root = inflater.inflate(R.layout.activity_major_audio, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing view in lookup order; if both layout_board and
   * tv_connecting_landscape are absent, only layout_board is reported, because it is checked
   * earlier and the block exits there.
   */
  @NonNull
  public static ActivityMajorAudioBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step sets id before its lookup, so a break out of this labeled block leaves id naming
    // the view that was not found.
    missingId: {
      id = R.id.barrage_txt;
      // Each lookup searches only below rootView, and the generic result is cast to the declared
      // type, so a view with the right id but another class throws ClassCastException.
      TextView barrageTxt = ViewBindings.findChildViewById(rootView, id);
      if (barrageTxt == null) {
        break missingId;
      }

      id = R.id.fab_hand_up;
      ImageView fabHandUp = ViewBindings.findChildViewById(rootView, id);
      if (fabHandUp == null) {
        break missingId;
      }

      id = R.id.finish_lesson_bar;
      FinishLessonBar finishLessonBar = ViewBindings.findChildViewById(rootView, id);
      if (finishLessonBar == null) {
        break missingId;
      }

      id = R.id.fl_landscape_bottom;
      FrameLayout flLandscapeBottom = ViewBindings.findChildViewById(rootView, id);
      if (flLandscapeBottom == null) {
        break missingId;
      }

      id = R.id.fl_landscape_bottom_chat;
      LayoutChat flLandscapeBottomChat = ViewBindings.findChildViewById(rootView, id);
      if (flLandscapeBottomChat == null) {
        break missingId;
      }

      id = R.id.fl_media_controller;
      FrameLayout flMediaController = ViewBindings.findChildViewById(rootView, id);
      if (flMediaController == null) {
        break missingId;
      }

      id = R.id.host_bar_landscape;
      HostStateBarLandscape hostBarLandscape = ViewBindings.findChildViewById(rootView, id);
      if (hostBarLandscape == null) {
        break missingId;
      }

      id = R.id.layout_board;
      MyFrameLayout layoutBoard = ViewBindings.findChildViewById(rootView, id);
      if (layoutBoard == null) {
        break missingId;
      }

      id = R.id.layout_capture;
      MyFrameLayout layoutCapture = ViewBindings.findChildViewById(rootView, id);
      if (layoutCapture == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_over_media_controller;
      FrameLayout layoutOverMediaController = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverMediaController == null) {
        break missingId;
      }

      id = R.id.layout_video;
      MyFrameLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.live_content_layout;
      LiveContentLayout liveContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveContentLayout == null) {
        break missingId;
      }

      id = R.id.ll_connecting_landscape;
      LinearLayout llConnectingLandscape = ViewBindings.findChildViewById(rootView, id);
      if (llConnectingLandscape == null) {
        break missingId;
      }

      id = R.id.media_controller;
      LiveMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.rpl_reset;
      ResetProgressLayout rplReset = ViewBindings.findChildViewById(rootView, id);
      if (rplReset == null) {
        break missingId;
      }

      id = R.id.rpl_reset_failed;
      // Typed as plain View because this is the root of an included layout, which gets its own
      // binding in the next step.
      View rplResetFailed = ViewBindings.findChildViewById(rootView, id);
      if (rplResetFailed == null) {
        break missingId;
      }
      // The nested bind checks the included layout's children itself and throws its own exception
      // for a missing one; if that happens, this method's id variable plays no part in the
      // message.
      LayoutResetFailedBinding binding_rplResetFailed = LayoutResetFailedBinding.bind(rplResetFailed);

      // Lookups continue only after the nested binding succeeded, so a failure inside it hides any
      // later missing view.
      id = R.id.switcher_controller_view;
      SwitcherControllerView switcherControllerView = ViewBindings.findChildViewById(rootView, id);
      if (switcherControllerView == null) {
        break missingId;
      }

      id = R.id.tv_connecting_landscape;
      TextView tvConnectingLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectingLandscape == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw view, into the constructor; the root cast throws
      // ClassCastException if bind was given a view that is not a ConstraintLayout.
      return new ActivityMajorAudioBinding((ConstraintLayout) rootView, barrageTxt, fabHandUp,
          finishLessonBar, flLandscapeBottom, flLandscapeBottomChat, flMediaController,
          hostBarLandscape, layoutBoard, layoutCapture, layoutContent, layoutOverMediaController,
          layoutVideo, liveContentLayout, llConnectingLandscape, mediaController, rplReset,
          binding_rplResetFailed, switcherControllerView, tvConnectingLandscape);
    }
    // Reached only through a break, with id still set to the missing view's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
