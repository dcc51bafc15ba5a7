/*
 * Wraps the item_double_note_pause_portrait layout, whose root is a RelativeLayout, as a
 * ViewBinding. Callers can inflate the layout through either inflate overload, or pass an already
 * inflated view to bind. Both paths end in bind, which looks up twelve child views by id in a
 * fixed order and throws on the first one that is absent. The returned object keeps only the root
 * and the v_content_bottom view, so the other lookups only confirm that the layout has the
 * expected shape.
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
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNotePausePortraitBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the given view to RelativeLayout,
   * so a root of any other type ends in a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with id v_content_bottom, which is the only child exposed to callers; it is set once
   * in the constructor.
   */
  @NonNull
  public final View vContentBottom;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null. Of the
   * arguments, only rootView and vContentBottom are stored.
   */
  private ItemDoubleNotePausePortraitBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay, @NonNull PointPauseView llPointView,
      @NonNull LinearLayout llTop, @NonNull PointTagView pointTag,
      @NonNull RelativeLayout rlContent, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull View vContentBottom) {
    this.rootView = rootView;
    this.vContentBottom = vContentBottom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemDoubleNotePausePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePausePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it only to build the root's layout params. Passing
    // false makes inflate return the layout root rather than the parent, so bind always receives
    // the root.
    View root = inflater.inflate(R.layout.item_double_note_pause_portrait, parent, false);
    // With true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePausePortraitBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Lookups run in constructor-argument order, and id is reassigned before each one. On failure,
    // id therefore names only the first missing view, and later views are never checked.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView ivLineTop = rootView.findViewById(id);
      if (ivLineTop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_point_view;
      PointPauseView llPointView = rootView.findViewById(id);
      if (llPointView == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.point_tag;
      PointTagView pointTag = rootView.findViewById(id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_content_bottom;
      View vContentBottom = rootView.findViewById(id);
      if (vContentBottom == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have found a view.
      return new ItemDoubleNotePausePortraitBinding((RelativeLayout) rootView, flContent, ivDot,
          ivLine, ivLineTop, ivPlay, llPointView, llTop, pointTag, rlContent, tvContent, tvTime,
          vContentBottom);
    }
    // For example, if iv_line is absent, id still holds R.id.iv_line, and getResourceName returns
    // its full name in package:type/entry form, so the message ends in id/iv_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
