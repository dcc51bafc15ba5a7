/*
 * Exposes the select_full_checkbox_bar layout, rooted at a LinearLayout, through a CheckBox and a
 * TextView, and again through barLayout, which is the root itself. inflate builds the tree and
 * hands it to bind, which finds the two children in order and throws, naming the first one that is
 * missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SelectFullCheckboxBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Refers to the same view as the private root; both are set from the single rootView passed to
   * bind.
   */
  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final TextView allText;

  private SelectFullCheckboxBarBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull LinearLayout barLayout, @NonNull TextView allText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.barLayout = barLayout;
    this.allText = allText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFullCheckboxBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFullCheckboxBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params; attaching is done afterwards if
    // requested.
    View root = inflater.inflate(R.layout.select_full_checkbox_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFullCheckboxBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // checkBox is looked up first, so when both children are missing the error names checkBox
      // rather than tv_all.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root is taken by a cast, not a lookup, because findChildViewById does not match the
      // root itself.
      LinearLayout barLayout = (LinearLayout) rootView;

      id = R.id.tv_all;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout would already have thrown ClassCastException at the
      // barLayout cast above.
      return new SelectFullCheckboxBarBinding((LinearLayout) rootView, checkBox, barLayout,
          allText);
    }
    // Reached only after a break, with id equal to the child ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
