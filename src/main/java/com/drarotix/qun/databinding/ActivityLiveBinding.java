/*
 * Gives typed access to the views of the activity_live layout: a ConstraintLayout root plus
 * eighteen child views, one of which is wrapped in its own LayoutResetFailedBinding. Callers
 * either use inflate, which builds the layout and hands the new root to bind, or call bind
 * directly on a view that is already inflated. bind looks up every id in a fixed order and builds
 * the object only when all of them are found. The first missing id stops it with a
 * NullPointerException that names that id. All fields are final and are set once in the private
 * constructor, so every instance comes from bind.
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
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout;
import com.drarotix.qun.activity.room.live.widget.SwitcherControllerView;
import com.drarotix.qun.widget.drag.MyFrameLayout;

public final class ActivityLiveBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView barrageTxt;

  @NonNull
  public final ImageView fabHandUp;

  @NonNull
  public final FrameLayout flLandscapeBottom;

  /**
   * Typed as the app's LayoutChat view, not as a FrameLayout like flLandscapeBottom.
   */
  @NonNull
  public final LayoutChat flLandscapeBottomChat;

  @NonNull
  public final FrameLayout flMediaController;

  @NonNull
  public final HostStateBarLandscape hostBarLandscape;

  /**
   * One of three MyFrameLayout fields, with layoutCapture and layoutVideo; each is found by its
   * own id.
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
   * A nested binding rather than a View: bind finds the view with id rpl_reset_failed and passes
   * it to LayoutResetFailedBinding.bind.
   */
  @NonNull
  public final LayoutResetFailedBinding rplResetFailed;

  @NonNull
  public final SwitcherControllerView switcherControllerView;

  @NonNull
  public final TextView tvConnectingLandscape;

  /**
   * Private, so bind is the only caller; it passes views it has already checked for null, and they
   * are stored without further checks.
   */
  private ActivityLiveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView barrageTxt,
      @NonNull ImageView fabHandUp, @NonNull FrameLayout flLandscapeBottom,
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_* attributes are not resolved
   * against any parent.
   */
  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; passing parent still lets the inflater build the root's layout
    // params from the parent's type, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the view stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry these ids, not only on one made by inflate. rootView
   * must be a ConstraintLayout, but that cast runs only after every lookup has succeeded.
   */
  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block, so the code after it runs with id set to the
    // first view found missing. Example: if barrage_txt and fab_hand_up are found but
    // fl_landscape_bottom is not, id stays R.id.fl_landscape_bottom and the later ids are never
    // searched.
    missingId: {
      id = R.id.barrage_txt;
      // findChildViewById is generic, so assigning its result to a typed local casts it; a view of
      // the wrong type under this id throws ClassCastException instead of reaching the
      // missing-view path.
      TextView barrageTxt = ViewBindings.findChildViewById(rootView, id);
      if (barrageTxt == null) {
        break missingId;
      }

      id = R.id.fab_hand_up;
      ImageView fabHandUp = ViewBindings.findChildViewById(rootView, id);
      if (fabHandUp == null) {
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
      // Looked up as a plain View because only its presence is checked here; typing it is left to
      // LayoutResetFailedBinding.bind.
      View rplResetFailed = ViewBindings.findChildViewById(rootView, id);
      if (rplResetFailed == null) {
        break missingId;
      }
      // Runs before the last two lookups, so anything it throws comes before
      // switcher_controller_view or tv_connecting_landscape are checked.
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

      return new ActivityLiveBinding((ConstraintLayout) rootView, barrageTxt, fabHandUp,
          flLandscapeBottom, flLandscapeBottomChat, flMediaController, hostBarLandscape,
          layoutBoard, layoutCapture, layoutContent, layoutOverMediaController, layoutVideo,
          liveContentLayout, llConnectingLandscape, mediaController, rplReset,
          binding_rplResetFailed, switcherControllerView, tvConnectingLandscape);
    }
    // getResourceName turns the number into a name in package:type/entry form, ending in
    // id/fl_landscape_bottom in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
