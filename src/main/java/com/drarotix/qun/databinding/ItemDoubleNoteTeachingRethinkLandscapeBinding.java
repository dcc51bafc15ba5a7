/*
 * Binds the item_double_note_teaching_rethink_landscape layout. inflate creates the tree and
 * passes its root to bind, which finds nine required views under the ConstraintLayout root in a
 * fixed order. The first id that cannot be found stops the lookups and is reported in a
 * NullPointerException. bind builds an instance only when all nine are present, so every field of
 * a returned binding refers to a found view.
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
import com.drarotix.qun.activity.room.note.widget.PointTagView;

/**
 * Public fields are final and set only by the private constructor, which bind calls. Here the
 * constructor's parameter order matches bind's lookup order.
 */
public final class ItemDoubleNoteTeachingRethinkLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView dotImage;

  @NonNull
  public final ImageView lineImage;

  @NonNull
  public final ImageView lineTopImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final PointTagView pointTag;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View bottomAnchor;

  private ItemDoubleNoteTeachingRethinkLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ImageView dotImage, @NonNull ImageView lineImage,
      @NonNull ImageView lineTopImage, @NonNull ImageView playImage,
      @NonNull LinearLayout topLayout, @NonNull PointTagView pointTag, @NonNull TextView timeText,
      @NonNull View bottomAnchor) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.dotImage = dotImage;
    this.lineImage = lineImage;
    this.lineTopImage = lineTopImage;
    this.playImage = playImage;
    this.topLayout = topLayout;
    this.pointTag = pointTag;
    this.timeText = timeText;
    this.bottomAnchor = bottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteTeachingRethinkLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteTeachingRethinkLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater uses parent only for layout params.
    // Attaching happens below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_double_note_teaching_rethink_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any of the nine ids makes bind throw, even if the root was already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains the nine ids. Apart from the lookups, its only check is
   * on the root's type, through the cast at the end.
   */
  @NonNull
  public static ItemDoubleNoteTeachingRethinkLandscapeBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource id can be reported.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView dotImage = ViewBindings.findChildViewById(rootView, id);
      if (dotImage == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.iv_line_top;
      ImageView lineTopImage = ViewBindings.findChildViewById(rootView, id);
      if (lineTopImage == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.point_tag;
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view message.
      return new ItemDoubleNoteTeachingRethinkLandscapeBinding((ConstraintLayout) rootView,
          contentFrame, dotImage, lineImage, lineTopImage, playImage, topLayout, pointTag,
          timeText, bottomAnchor);
    }
    // Turns the numeric id into its resource name so the error is readable, for example
    // package:id/fl_content when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
