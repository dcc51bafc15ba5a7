/*
 * Gives typed access to the eighteen child views of the item_double_note_video_portrait layout,
 * whose top-level view is a ConstraintLayout. Either inflate overload builds the view tree from
 * that resource and passes it to bind. bind finds each child by id in a fixed order and hands the
 * results, with the root, to the private constructor, which keeps them in final fields. Callers
 * then read those fields instead of searching the tree, and getRoot gives back the root view. Each
 * successful inflate or bind returns a new binding, and a layout lacking any one of the ids makes
 * bind throw instead of returning a partly filled object.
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.activity.room.note.widget.PointTagView;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.CircleProgressView;

public final class ItemDoubleNoteVideoPortraitBinding implements ViewBinding {
  /**
   * The view passed to bind, already cast to ConstraintLayout; it is private, so callers read it
   * only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView aivIcon;

  @NonNull
  public final CircleProgressView cPV;

  /**
   * Not the root: bind finds it through findChildViewById, which searches the root's children and
   * never matches the root itself, so this is a ConstraintLayout nested below rootView.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clVideoStatus;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivDot;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLineTop;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivVideoPlay;

  /**
   * Typed PointPauseView even though its id begins with ll; the layout must declare that class or
   * a subclass under ll_point_view, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PointPauseView llPointView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStatusIng;

  @NonNull
  public final TextView tvStatusResult;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vBottomAnchor;

  /**
   * Private so that instances come only from bind, which has checked every argument for null
   * first; the parameter order must match the argument list in bind.
   */
  private ItemDoubleNoteVideoPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView aivIcon, @NonNull CircleProgressView cPV,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clVideoStatus,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay, @NonNull ImageView ivVideoPlay,
      @NonNull PointPauseView llPointView, @NonNull LinearLayout llTop,
      @NonNull PointTagView pointTag, @NonNull TextView tvContent, @NonNull TextView tvStatusIng,
      @NonNull TextView tvStatusResult, @NonNull TextView tvTime, @NonNull View vBottomAnchor) {
    this.rootView = rootView;
    this.aivIcon = aivIcon;
    this.cPV = cPV;
    this.clRoot = clRoot;
    this.clVideoStatus = clVideoStatus;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivLineTop = ivLineTop;
    this.ivPlay = ivPlay;
    this.ivVideoPlay = ivVideoPlay;
    this.llPointView = llPointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvContent = tvContent;
    this.tvStatusIng = tvStatusIng;
    this.tvStatusResult = tvStatusResult;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  /**
   * Returns the same object bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is attached
   * to nothing.
   */
  @NonNull
  public static ItemDoubleNoteVideoPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout params suited to it for the root;
   * attachToParent only decides whether the root is also added to that parent.
   */
  @NonNull
  public static ItemDoubleNoteVideoPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the root is added at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.item_double_note_video_portrait, parent, false);
    // With attachToParent true and a null parent, the call ends in NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the exception is thrown while the root is
    // already attached to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree carrying these ids, not only one built by inflate; lookups run in field
   * order and stop at the first id not found.
   */
  @NonNull
  public static ItemDoubleNoteVideoPortraitBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error path below; only
    // a pass in which all eighteen views are found reaches the constructor.
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView aivIcon = ViewBindings.findChildViewById(rootView, id);
      if (aivIcon == null) {
        break missingId;
      }

      // For example, if aiv_icon is found but c_p_v is not, the break leaves id at R.id.c_p_v, the
      // message names that view, and the ids after it are never checked.
      id = R.id.c_p_v;
      CircleProgressView cPV = ViewBindings.findChildViewById(rootView, id);
      if (cPV == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cl_video_status;
      ConstraintLayout clVideoStatus = ViewBindings.findChildViewById(rootView, id);
      if (clVideoStatus == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView ivLineTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLineTop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      ImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.ll_point_view;
      PointPauseView llPointView = ViewBindings.findChildViewById(rootView, id);
      if (llPointView == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.point_tag;
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_status_ing;
      TextView tvStatusIng = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusIng == null) {
        break missingId;
      }

      id = R.id.tv_status_result;
      TextView tvStatusResult = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusResult == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor;
      View vBottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vBottomAnchor == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ItemDoubleNoteVideoPortraitBinding((ConstraintLayout) rootView, aivIcon, cPV,
          clRoot, clVideoStatus, flContent, ivDot, ivLine, ivLineTop, ivPlay, ivVideoPlay,
          llPointView, llTop, pointTag, tvContent, tvStatusIng, tvStatusResult, tvTime,
          vBottomAnchor);
    }
    // getResourceName returns the full package:type/entry form of the id, and throws
    // Resources.NotFoundException if the id has no entry in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers need no try block,
    // but a layout that lacks an id fails at bind time rather than on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
