/*
 * Binds the activity_ai_live layout: inflate builds the view tree and passes its root to bind.
 * bind looks up sixteen children by id, checking each one before the next. It then casts the root
 * to ConstraintLayout and stores everything in a new instance. The rpl_reset_failed child is not
 * stored as a view; it is wrapped in a LayoutResetFailedBinding, so that field gives a binding for
 * the included layout. Any missing child ends bind with an exception naming the first missing id,
 * so a returned instance always has every field set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout;
import com.drarotix.qun.activity.room.live.widget.SwitcherControllerView;
import com.drarotix.qun.widget.drag.MyFrameLayout;

public final class ActivityAiLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView barrageTxt;

  @NonNull
  public final FrameLayout flLandscapeBottom;

  /**
   * Filled from the fl_landscape_bottom_chat id, which does not match the field name.
   */
  @NonNull
  public final LayoutChat landscapeBottomChat;

  @NonNull
  public final FrameLayout flMediaController;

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
   * Holds a binding built by LayoutResetFailedBinding.bind from the view found at
   * rpl_reset_failed, not the raw view.
   */
  @NonNull
  public final LayoutResetFailedBinding rplResetFailed;

  @NonNull
  public final SwitcherControllerView switcherControllerView;

  @NonNull
  public final TextView tvConnectingLandscape;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityAiLiveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView barrageTxt,
      @NonNull FrameLayout flLandscapeBottom, @NonNull LayoutChat landscapeBottomChat,
      @NonNull FrameLayout flMediaController, @NonNull MyFrameLayout layoutBoard,
      @NonNull MyFrameLayout layoutCapture, @NonNull RelativeLayout layoutContent,
      @NonNull FrameLayout layoutOverMediaController, @NonNull MyFrameLayout layoutVideo,
      @NonNull LiveContentLayout liveContentLayout,
      @NonNull LinearLayout llConnectingLandscape, @NonNull LiveMediaController mediaController,
      @NonNull ResetProgressLayout rplReset, @NonNull LayoutResetFailedBinding rplResetFailed,
      @NonNull SwitcherControllerView switcherControllerView,
      @NonNull TextView tvConnectingLandscape) {
    this.rootView = rootView;
    this.barrageTxt = barrageTxt;
    this.flLandscapeBottom = flLandscapeBottom;
    this.landscapeBottomChat = landscapeBottomChat;
    this.flMediaController = flMediaController;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive the root's layout params from it.
    // Passing false keeps inflate's return value as the layout root instead of the parent. With
    // attachToParent true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_ai_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The lookups stop at the first miss. For example, if media_controller is absent, id holds
    // R.id.media_controller when the break fires, and rpl_reset and every id after it are never
    // searched.
    missingId: {
      id = R.id.barrage_txt;
      // The found view is cast to the local's declared type. A view that carries this id but is
      // not a TextView therefore fails with ClassCastException, not the missing-view exception.
      TextView barrageTxt = ViewBindings.findChildViewById(rootView, id);
      if (barrageTxt == null) {
        break missingId;
      }

      id = R.id.fl_landscape_bottom;
      FrameLayout flLandscapeBottom = ViewBindings.findChildViewById(rootView, id);
      if (flLandscapeBottom == null) {
        break missingId;
      }

      id = R.id.fl_landscape_bottom_chat;
      LayoutChat landscapeBottomChat = ViewBindings.findChildViewById(rootView, id);
      if (landscapeBottomChat == null) {
        break missingId;
      }

      id = R.id.fl_media_controller;
      FrameLayout flMediaController = ViewBindings.findChildViewById(rootView, id);
      if (flMediaController == null) {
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
      // Looked up as a plain View because it is the root of an included layout, which the next
      // line wraps.
      View rplResetFailed = ViewBindings.findChildViewById(rootView, id);
      if (rplResetFailed == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves this method at once, before
      // switcher_controller_view and tv_connecting_landscape are checked.
      LayoutResetFailedBinding binding_rplResetFailed = LayoutResetFailedBinding.bind(rplResetFailed);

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

      // rootView is cast only here, after all sixteen lookups succeed. A root that is not a
      // ConstraintLayout therefore shows up as ClassCastException only when no id is missing.
      return new ActivityAiLiveBinding((ConstraintLayout) rootView, barrageTxt, flLandscapeBottom,
          landscapeBottomChat, flMediaController, layoutBoard, layoutCapture, layoutContent,
          layoutOverMediaController, layoutVideo, liveContentLayout, llConnectingLandscape,
          mediaController, rplReset, binding_rplResetFailed, switcherControllerView,
          tvConnectingLandscape);
    }
    // Reached only by a break. getResourceName gives the full name in package:id/entry form, so
    // the message names the exact missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
