/*
 * Binds the dialog_ad_course layout to final fields: a close ImageView, a content LinearLayout,
 * the app's XRecyclerView, a title TextView and a Space. inflate builds the tree and hands it to
 * bind. bind looks up the five children by id in order and throws on the first one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class DialogAdCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContent;

  /**
   * The field is typed as the app's XRecyclerView, so the view with R.id.recyclerview must be of
   * that class or bind throws ClassCastException.
   */
  @NonNull
  public final XRecyclerView recyclerview;

  @NonNull
  public final TextView tvTitle;

  /**
   * Even this Space is required: bind fails if the layout has no view with R.id.v_space.
   */
  @NonNull
  public final Space vSpace;

  /**
   * The constructor is private, so the only way to get an instance is through bind or inflate.
   */
  private DialogAdCourseBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView ivClose,
      @NonNull LinearLayout llContent, @NonNull XRecyclerView recyclerview,
      @NonNull TextView tvTitle, @NonNull Space vSpace) {
    this.rootLayout = rootLayout;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.recyclerview = recyclerview;
    this.tvTitle = tvTitle;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAdCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached and attached below only on request; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ad_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is updated before each lookup, so an early break leaves the missing view's id in place
      // for the error message.
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      // The generic lookup takes its type from the variable, so a view of the wrong class under
      // this id throws rather than returning null.
      XRecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_space;
      Space vSpace = ViewBindings.findChildViewById(rootView, id);
      if (vSpace == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogAdCourseBinding((LinearLayout) rootView, ivClose, llContent, recyclerview,
          tvTitle, vSpace);
    }
    // For example, if tv_title is missing, the first three lookups succeeded, v_space is never
    // checked, and the message ends in "id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
