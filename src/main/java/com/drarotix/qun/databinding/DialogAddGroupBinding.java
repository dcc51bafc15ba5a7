/*
 * Binds the dialog_add_group layout, with a RelativeLayout root, to final fields for the app's
 * XnwEditText, a LinearLayout and a TextView. inflate creates the tree and hands it to bind. bind
 * resolves the three children by id in order and throws for the first one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class DialogAddGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * This must be the app's XnwEditText; a plain view under R.id.et_group makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final XnwEditText etGroup;

  @NonNull
  public final LinearLayout llayoutColor;

  @NonNull
  public final TextView tvColor;

  /**
   * Only bind calls this constructor, passing the views in the order it found them.
   */
  private DialogAddGroupBinding(@NonNull RelativeLayout rootLayout, @NonNull XnwEditText etGroup,
      @NonNull LinearLayout llayoutColor, @NonNull TextView tvColor) {
    this.rootLayout = rootLayout;
    this.etGroup = etGroup;
    this.llayoutColor = llayoutColor;
    this.tvColor = tvColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAddGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached below only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is set before each lookup so that the error path can name whichever view was not found.
      id = R.id.et_group;
      XnwEditText etGroup = ViewBindings.findChildViewById(rootView, id);
      if (etGroup == null) {
        break missingId;
      }

      id = R.id.llayout_color;
      LinearLayout llayoutColor = ViewBindings.findChildViewById(rootView, id);
      if (llayoutColor == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new DialogAddGroupBinding((RelativeLayout) rootView, etGroup, llayoutColor, tvColor);
    }
    // For example, if et_group and llayout_color are found but tv_color is not, the message ends
    // in "id/tv_color".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
