/*
 * Wraps the inflated weibo_long_click_bottomsheet_dialog layout in typed fields: a LinearLayout
 * root holding a content LinearLayout, a Button and a RecyclerView. Both inflate methods end in
 * bind. bind looks up each child once and throws at the first one absent, so every binding it
 * constructs holds all three views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WeiboLongClickBottomsheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContentView;

  @NonNull
  public final Button btnActionCancel;

  @NonNull
  public final RecyclerView recyclerview;

  private WeiboLongClickBottomsheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContentView, @NonNull Button btnActionCancel,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.bottomContentView = bottomContentView;
    this.btnActionCancel = btnActionCancel;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeiboLongClickBottomsheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeiboLongClickBottomsheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. Attaching is
    // done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.weibo_long_click_bottomsheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeiboLongClickBottomsheetDialogBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it names the view that was not found, and
    // all failures share one exit.
    int id;
    missingId: {
      id = R.id.bottomContentView;
      LinearLayout bottomContentView = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentView == null) {
        break missingId;
      }

      id = R.id.btn_action_cannel;
      Button btnActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnActionCancel == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new WeiboLongClickBottomsheetDialogBinding((LinearLayout) rootView, bottomContentView,
          btnActionCancel, recyclerview);
    }
    // getResourceName yields the full name; for example, a missing button gives Missing required
    // view with ID: com.drarotix.qun:id/btn_action_cannel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
