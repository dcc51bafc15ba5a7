/*
 * Binds the item_double_note_audio_landscape layout, rooted at a ConstraintLayout, to thirteen
 * child views, including the app's PointPauseView and PointTagView. inflate creates the tree,
 * optionally adds it to a parent, and then calls bind. bind resolves every id in a fixed order and
 * either constructs the binding or throws a NullPointerException naming the first id that was
 * absent. Since bind rejects a null from every lookup, each public field holds a view once an
 * instance exists.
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

public final class ItemDoubleNoteAudioLandscapeBinding implements ViewBinding {
  /** The outermost layout of this layout resource */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null on a constructed binding: bind breaks out before the constructor if this lookup
   * fails, as it does for every field.
   */
  public final FrameLayout flContent;

  public final ImageView ivDot;

  public final ImageView ivLine;

  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llAudioContent;

  @NonNull
  public final PointPauseView llPointView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  public final TextView tvAudioDuration;

  public final TextView tvAudioTitle;

  public final TextView tvContent;

  public final TextView tvTime;

  public final View vBottomAnchor;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes only views it has
   * already found.
   */
  private ItemDoubleNoteAudioLandscapeBinding(@NonNull ConstraintLayout rootView,
      FrameLayout flContent, ImageView ivDot, ImageView ivLine, ImageView ivPlay,
      @NonNull LinearLayout llAudioContent, @NonNull PointPauseView llPointView,
      @NonNull LinearLayout llTop, @NonNull PointTagView pointTag, TextView tvAudioDuration,
      TextView tvAudioTitle, TextView tvContent, TextView tvTime, View vBottomAnchor) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivPlay = ivPlay;
    this.llAudioContent = llAudioContent;
    this.llPointView = llPointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvAudioDuration = tvAudioDuration;
    this.tvAudioTitle = tvAudioTitle;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteAudioLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps whatever layout params inflation gives it without a
    // container, and nothing attaches it; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteAudioLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the layout's own root for bind. The parent is
    // still passed so layout params match the container.
    View root = inflater.inflate(R.layout.item_double_note_audio_landscape, parent, false);
    // Attaching is done here instead. It needs a non-null parent: attachToParent true with a null
    // parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteAudioLandscapeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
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

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_audio_content;
      LinearLayout llAudioContent = ViewBindings.findChildViewById(rootView, id);
      if (llAudioContent == null) {
        break missingId;
      }

      id = R.id.ll_point_view;
      // The typed local forces a cast of the lookup result. A view with this id that is not a
      // PointPauseView throws ClassCastException here rather than taking the missing-id path.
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
      // As with ll_point_view, a view with this id of another class fails with ClassCastException
      // instead of being reported as missing.
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.tv_audio_duration;
      TextView tvAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuration == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // Casting the root requires the layout's outermost view to be a ConstraintLayout. The
      // arguments must follow the constructor's parameter order, since several neighbours share a
      // type.
      return new ItemDoubleNoteAudioLandscapeBinding((ConstraintLayout) rootView, flContent, ivDot,
          ivLine, ivPlay, llAudioContent, llPointView, llTop, pointTag, tvAudioDuration,
          tvAudioTitle, tvContent, tvTime, vBottomAnchor);
    }
    // Turns the failing int id into its package:id/entry resource name. For example, if only the
    // last lookup failed, the message ends in id/v_bottom_anchor. An id not present in the
    // resources would make this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, and the message carries the resource name
    // found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
