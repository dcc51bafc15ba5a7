/*
 * Gives typed access to the views of the activity_booking_video layout, whose root must be a
 * ConstraintLayout. Both inflate methods inflate the layout and end in bind, and bind can also be
 * given a root that is already inflated. bind looks up twelve child views by id in a fixed order
 * and wraps one of them in a nested LayoutResetFailedBinding. It then passes them all to the
 * private constructor, so each public field is set once and is non-null. If an id is not found,
 * the lookups stop at that view and a NullPointerException naming it is thrown.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.live.LiveMediaController;
import com.drarotix.qun.activity.live.widget.LiveContentLayout;
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout;
import com.drarotix.qun.activity.room.live.widget.SwitcherControllerView;
import com.drarotix.qun.widget.drag.MyFrameLayout;

public final class ActivityBookingVideoBinding implements ViewBinding {
  /**
   * The root given to bind, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView barrageTxt;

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
  public final LiveMediaController mediaController;

  /**
   * Filled from the view with id rpl_reset; the similar id rpl_reset_failed feeds rplReset
   * instead.
   */
  @NonNull
  public final ResetProgressLayout resetProgressLayout;

  /**
   * Holds a nested binding, not a view: bind builds it from the view with id rpl_reset_failed.
   */
  @NonNull
  public final LayoutResetFailedBinding rplReset;

  @NonNull
  public final SwitcherControllerView switcherControllerView;

  /**
   * Private, so an instance exists only after every lookup in bind has succeeded; the references
   * are stored as given, with no checks.
   */
  private ActivityBookingVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView barrageTxt,
      @NonNull FrameLayout flMediaController, @NonNull MyFrameLayout layoutBoard,
      @NonNull MyFrameLayout layoutCapture, @NonNull RelativeLayout layoutContent,
      @NonNull FrameLayout layoutOverMediaController, @NonNull MyFrameLayout layoutVideo,
      @NonNull LiveContentLayout liveContentLayout, @NonNull LiveMediaController mediaController,
      @NonNull ResetProgressLayout resetProgressLayout, @NonNull LayoutResetFailedBinding rplReset,
      @NonNull SwitcherControllerView switcherControllerView) {
    this.rootView = rootView;
    this.barrageTxt = barrageTxt;
    this.flMediaController = flMediaController;
    this.layoutBoard = layoutBoard;
    this.layoutCapture = layoutCapture;
    this.layoutContent = layoutContent;
    this.layoutOverMediaController = layoutOverMediaController;
    this.layoutVideo = layoutVideo;
    this.liveContentLayout = liveContentLayout;
    this.mediaController = mediaController;
    this.resetProgressLayout = resetProgressLayout;
    this.rplReset = rplReset;
    this.switcherControllerView = switcherControllerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies the root's layout params, and
    // attaching is done by hand below, so the value passed to bind is the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_booking_video, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root; the cast in the return statement throws
   * ClassCastException if it is not a ConstraintLayout. The lookups run in field order and the
   * first null leaves the labelled block, so only the first missing view is reported even when
   * several are absent.
   */
  @NonNull
  public static ActivityBookingVideoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Example: if barrage_txt is found but fl_media_controller is not, the break leaves id equal
    // to R.id.fl_media_controller, and layout_board and the later ids are never looked up.
    missingId: {
      id = R.id.barrage_txt;
      TextView barrageTxt = ViewBindings.findChildViewById(rootView, id);
      if (barrageTxt == null) {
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

      id = R.id.media_controller;
      LiveMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.rpl_reset;
      ResetProgressLayout resetProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetProgressLayout == null) {
        break missingId;
      }

      id = R.id.rpl_reset_failed;
      View rplReset = ViewBindings.findChildViewById(rootView, id);
      if (rplReset == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a real view; only the
      // wrapper it returns is kept, not the raw view.
      LayoutResetFailedBinding binding_rplReset = LayoutResetFailedBinding.bind(rplReset);

      id = R.id.switcher_controller_view;
      SwitcherControllerView switcherControllerView = ViewBindings.findChildViewById(rootView, id);
      if (switcherControllerView == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups pass, so a root of the wrong type fails
      // here with ClassCastException and not with a missing-view error.
      return new ActivityBookingVideoBinding((ConstraintLayout) rootView, barrageTxt,
          flMediaController, layoutBoard, layoutCapture, layoutContent, layoutOverMediaController,
          layoutVideo, liveContentLayout, mediaController, resetProgressLayout, binding_rplReset,
          switcherControllerView);
    }
    // getResourceName turns the int id into a full resource name, for example one ending in
    // id/switcher_controller_view, which is then added to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
