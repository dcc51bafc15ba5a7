/*
 * Binds the activity_qun_label_mgr_list layout, rooted at a FrameLayout, to eleven typed child
 * views: an OK button, a tag input field, a RecyclerView, five container layouts and three title
 * texts. inflate produces the tree and passes it to bind. bind walks the eleven ids in a fixed
 * order, and the first missing one ends the walk with an exception that names it. As a result, the
 * private constructor only ever receives non-null views. getRoot returns the FrameLayout that bind
 * cast from its argument.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityQunLabelMgrListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeTextView okButton;

  @NonNull
  public final XnwEditText createTagEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout editLayout;

  @NonNull
  public final RelativeLayout mgrEditLayout;

  @NonNull
  public final RelativeLayout createLayout;

  /**
   * This is a LinearLayout, unlike the RelativeLayout containers beside it, so the layout must
   * declare rl_qun_tag_mgr_create_root on a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout createRootLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  private ActivityQunLabelMgrListBinding(@NonNull FrameLayout rootView,
      @NonNull FontSizeTextView okButton, @NonNull XnwEditText createTagEdit,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout editLayout,
      @NonNull RelativeLayout mgrEditLayout, @NonNull RelativeLayout createLayout,
      @NonNull LinearLayout createRootLayout, @NonNull RelativeLayout titleLayout,
      @NonNull TextView leftText, @NonNull TextView rightText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.createTagEdit = createTagEdit;
    this.recyclerView = recyclerView;
    this.editLayout = editLayout;
    this.mgrEditLayout = mgrEditLayout;
    this.createLayout = createLayout;
    this.createRootLayout = createRootLayout;
    this.titleLayout = titleLayout;
    this.leftText = leftText;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunLabelMgrListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunLabelMgrListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the attachToParent flag is handled by the explicit
    // addView below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_qun_label_mgr_list, parent, false);
    if (attachToParent) {
      // The root is attached before binding. bind searches from the root downward, so attaching
      // first does not change which views it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunLabelMgrListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block with id still set to that lookup's
    // id, skipping the constructor call.
    missingId: {
      id = R.id.btn_ok;
      // The generic lookup casts to FontSizeTextView on assignment. A view of another class under
      // btn_ok throws ClassCastException rather than the missing-view exception.
      FontSizeTextView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.et_create_tag;
      XnwEditText createTagEdit = ViewBindings.findChildViewById(rootView, id);
      if (createTagEdit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_et;
      RelativeLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.rl_mgr_et;
      RelativeLayout mgrEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (mgrEditLayout == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_create;
      RelativeLayout createLayout = ViewBindings.findChildViewById(rootView, id);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.rl_qun_tag_mgr_create_root;
      // The cast to LinearLayout happens on this assignment, so a RelativeLayout placed under this
      // id would fail here.
      LinearLayout createRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (createRootLayout == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only reachable when all eleven lookups found a view. The root cast to FrameLayout throws
      // ClassCastException if the layout's root is another class.
      return new ActivityQunLabelMgrListBinding((FrameLayout) rootView, okButton, createTagEdit,
          recyclerView, editLayout, mgrEditLayout, createLayout, createRootLayout, titleLayout,
          leftText, rightText, titleText);
    }
    // For example, if btn_ok is missing, id is still R.id.btn_ok and the message ends with
    // "id/btn_ok". Later ids are never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
