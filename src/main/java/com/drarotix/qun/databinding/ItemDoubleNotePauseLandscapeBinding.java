/*
 * Binds the item_double_note_pause_landscape layout, whose root is a RelativeLayout. Only the root
 * and the content-bottom view are kept as fields. The inflate methods inflate without attaching,
 * optionally add the root to the parent, and then call bind. bind still requires twelve views by
 * id, including image views, a point pause view, a point tag view and two texts, before it builds
 * the holder. A layout missing any one of them fails with a NullPointerException naming the first
 * missing id.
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

public final class ItemDoubleNotePauseLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Plain View found by id v_content_bottom; it is the last of the twelve lookups, so it is
   * checked only after the other eleven were found.
   */
  @NonNull
  public final View contentBottomView;

  private ItemDoubleNotePauseLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
      @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay, @NonNull PointPauseView llPointView,
      @NonNull LinearLayout llTop, @NonNull PointTagView pointTag, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull View contentBottomView) {
    this.rootView = rootView;
    this.contentBottomView = contentBottomView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePauseLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root comes back detached, without LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePauseLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does, and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_double_note_pause_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePauseLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a null result breaks out with id naming that view. The checks
    // run top to bottom and stop at the first miss.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = (FrameLayout) rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = (ImageView) rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = (ImageView) rootView.findViewById(id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView ivLineTop = (ImageView) rootView.findViewById(id);
      if (ivLineTop == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = (ImageView) rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      // Must be a PointPauseView; a different class under ll_point_view throws ClassCastException
      // rather than the missing-id error.
      id = R.id.ll_point_view;
      PointPauseView llPointView = (PointPauseView) rootView.findViewById(id);
      if (llPointView == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = (LinearLayout) rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      // Same rule for point_tag: both presence and the PointTagView type are required for binding
      // to go on.
      id = R.id.point_tag;
      PointTagView pointTag = (PointTagView) rootView.findViewById(id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = (TextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_content_bottom;
      View contentBottomView = rootView.findViewById(id);
      if (contentBottomView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the root must be a RelativeLayout or this
      // cast throws.
      return new ItemDoubleNotePauseLandscapeBinding((RelativeLayout) rootView, flContent, ivDot,
          ivLine, ivLineTop, ivPlay, llPointView, llTop, pointTag, rlContent, tvContent, tvTime,
          contentBottomView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
