/*
 * Binds the activity_identity_process layout to typed fields. Both inflate overloads build the
 * tree and pass its root to bind. bind looks up five required children, wrapping rl_1 as a nested
 * TitleBinding, and builds the holder only if all of them are found. Otherwise it throws, naming
 * the first id not found. The root itself is exposed twice, as getRoot() and as rootLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityIdentityProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelIdentify;

  @NonNull
  public final LinearLayout layout22;

  @NonNull
  public final TitleBinding titleBar;

  /**
   * Same object as rootView. It is cast from the root rather than found by id, so it can never be
   * the view reported missing.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tableNumber;

  @NonNull
  public final TextView uploadTable;

  private ActivityIdentityProcessBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelIdentify, @NonNull LinearLayout layout22,
      @NonNull TitleBinding titleBar, @NonNull RelativeLayout rootLayout,
      @NonNull TextView tableNumber, @NonNull TextView uploadTable) {
    this.rootView = rootView;
    this.cancelIdentify = cancelIdentify;
    this.layout22 = layout22;
    this.titleBar = titleBar;
    this.rootLayout = rootLayout;
    this.tableNumber = tableNumber;
    this.uploadTable = uploadTable;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentityProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentityProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true. Here parent only supplies
    // LayoutParams; the explicit addView below does the attaching, and that step needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.activity_identity_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentityProcessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_cancel_identify;
      // The lookup excludes the root and casts its generic result to ImageView here.
      ImageView cancelIdentify = ViewBindings.findChildViewById(rootView, id);
      if (cancelIdentify == null) {
        break missingId;
      }

      id = R.id.llayout_22;
      LinearLayout layout22 = ViewBindings.findChildViewById(rootView, id);
      if (layout22 == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View view_ = ViewBindings.findChildViewById(rootView, id);
      if (view_ == null) {
        break missingId;
      }
      // Runs right after the rl_1 null check, before tv_table_number is searched.
      TitleBinding titleBar = TitleBinding.bind(view_);

      // Needs no id or null check because the root is already in hand. If the root is not a
      // RelativeLayout, this cast throws ClassCastException instead of breaking out.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_table_number;
      TextView tableNumber = ViewBindings.findChildViewById(rootView, id);
      if (tableNumber == null) {
        break missingId;
      }

      id = R.id.tv_upload_table;
      TextView uploadTable = ViewBindings.findChildViewById(rootView, id);
      if (uploadTable == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. rootView and rootLayout arrive here as the
      // same instance.
      return new ActivityIdentityProcessBinding((RelativeLayout) rootView, cancelIdentify, layout22,
          titleBar, rootLayout, tableNumber, uploadTable);
    }
    // id still names the lookup that failed. For example, when only tv_upload_table is absent, the
    // earlier checks pass and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
