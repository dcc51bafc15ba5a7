/*
 * Binds the activity_join01 layout, a LinearLayout root holding an XnwEditText with id edit_text
 * and a Button with id top_right. inflate passes the freshly inflated root to bind. bind looks up
 * both children and constructs the binding, or throws NullPointerException naming the first id it
 * could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityJoin01Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final Button topRight;

  private ActivityJoin01Binding(@NonNull LinearLayout rootView, @NonNull XnwEditText editText,
      @NonNull Button topRight) {
    this.rootView = rootView;
    this.editText = editText;
    this.topRight = topRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoin01Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoin01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_join01, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoin01Binding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its id.
    int id;
    missingId: {
      id = R.id.edit_text;
      // The local's type, XnwEditText, sets the type findChildViewById returns. A view with this
      // id but of another class throws ClassCastException here.
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.top_right;
      Button topRight = ViewBindings.findChildViewById(rootView, id);
      if (topRight == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityJoin01Binding((LinearLayout) rootView, editText, topRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
