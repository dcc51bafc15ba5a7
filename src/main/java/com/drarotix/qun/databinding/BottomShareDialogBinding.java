/*
 * Wraps the bottom_share_dialog layout, a LinearLayout root containing a content LinearLayout, a
 * RecyclerView, a Button and a TextView. bind looks up the ids bottomContentView, recyclerView,
 * tvCancel and tvTitle in that order and builds the object only when all four exist. Otherwise it
 * throws a NullPointerException naming the first missing id. inflate only creates the tree and
 * calls bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class BottomShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child found by id, separate from rootView although both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout bottomContentView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as a Button even though its id and name begin with tv. TextView methods still apply,
   * because Button extends TextView.
   */
  @NonNull
  public final Button tvCancel;

  @NonNull
  public final TextView tvTitle;

  private BottomShareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContentView, @NonNull RecyclerView recyclerView,
      @NonNull Button tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomContentView = bottomContentView;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the attaching follows. A true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.bottom_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomShareDialogBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.bottomContentView;
      // The ids in this layout are camelCase, unlike the snake_case ids of the other layouts, so
      // searches for them must use that form.
      LinearLayout bottomContentView = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      Button tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four lookups have succeeded. The root cast to LinearLayout is the last step that can
      // fail.
      return new BottomShareDialogBinding((LinearLayout) rootView, bottomContentView, recyclerView,
          tvCancel, tvTitle);
    }
    // id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
