/*
 * Binds the activity_scrawl_picture layout, whose views include the app's MyDrawView and
 * SelectColorView, to typed public fields. The inflate overloads create the tree and pass it to
 * bind, and bind can also take an existing tree. bind looks up each required ID in a fixed order,
 * keeping the current one in id. It constructs the binding only when all twelve child views are
 * found; the first missing one is reported by resource name in a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.draw.MyDrawView;
import com.drarotix.qun.widget.draw.SelectColorView;

public final class ActivityScrawlPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button cancelButton;

  /**
   * Found under the ID image_view. The assignment casts that view to MyDrawView, so a different
   * view class there throws a ClassCastException instead of the missing-ID message.
   */
  @NonNull
  public final MyDrawView drawView;

  @NonNull
  public final FrameLayout lineColorContainer;

  @NonNull
  public final ImageView lineColorView;

  @NonNull
  public final FrameLayout lineContainer;

  @NonNull
  public final ImageView lineView;

  @NonNull
  public final Button okButton;

  /**
   * Found under select_color_layout and cast to SelectColorView the same way as drawView.
   */
  @NonNull
  public final SelectColorView selectColorView;

  /**
   * A RelativeLayout child, distinct from the private root even though both have the same type;
   * getRoot returns the root, not this view.
   */
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final FrameLayout undoContainer;

  @NonNull
  public final FrameLayout wordContainer;

  /**
   * Only bind calls this, after all lookups have succeeded. The parameters follow the field order,
   * so a new view needs a matching field, parameter and argument in bind.
   */
  private ActivityScrawlPictureBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout bottomLayout, @NonNull Button cancelButton,
      @NonNull MyDrawView drawView, @NonNull FrameLayout lineColorContainer,
      @NonNull ImageView lineColorView, @NonNull FrameLayout lineContainer,
      @NonNull ImageView lineView, @NonNull Button okButton,
      @NonNull SelectColorView selectColorView, @NonNull RelativeLayout topLayout,
      @NonNull FrameLayout undoContainer, @NonNull FrameLayout wordContainer) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.cancelButton = cancelButton;
    this.drawView = drawView;
    this.lineColorContainer = lineColorContainer;
    this.lineColorView = lineColorView;
    this.lineContainer = lineContainer;
    this.lineView = lineView;
    this.okButton = okButton;
    this.selectColorView = selectColorView;
    this.topLayout = topLayout;
    this.undoContainer = undoContainer;
    this.wordContainer = wordContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityScrawlPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater with attachToRoot false so it can supply layout params.
   * Attaching happens here only when asked, and then parent must be non-null.
   */
  @NonNull
  public static ActivityScrawlPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scrawl_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScrawlPictureBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to the ID just searched,
    // skipping the return.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      MyDrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.line_color_layout;
      FrameLayout lineColorContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineColorContainer == null) {
        break missingId;
      }

      id = R.id.line_color_view;
      ImageView lineColorView = ViewBindings.findChildViewById(rootView, id);
      if (lineColorView == null) {
        break missingId;
      }

      id = R.id.line_layout;
      FrameLayout lineContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineContainer == null) {
        break missingId;
      }

      id = R.id.line_view;
      ImageView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.select_color_layout;
      SelectColorView selectColorView = ViewBindings.findChildViewById(rootView, id);
      if (selectColorView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.undo_layout;
      FrameLayout undoContainer = ViewBindings.findChildViewById(rootView, id);
      if (undoContainer == null) {
        break missingId;
      }

      id = R.id.word_layout;
      FrameLayout wordContainer = ViewBindings.findChildViewById(rootView, id);
      if (wordContainer == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, so a tree with another root type fails with
      // a ClassCastException after all children were found.
      return new ActivityScrawlPictureBinding((RelativeLayout) rootView, bottomLayout, cancelButton,
          drawView, lineColorContainer, lineColorView, lineContainer, lineView, okButton,
          selectColorView, topLayout, undoContainer, wordContainer);
    }
    // Converts the failing numeric ID into its resource name, so the message shows, for example,
    // id/undo_layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
