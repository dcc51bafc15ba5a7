/*
 * Exposes the select_full_bar layout, rooted at a RelativeLayout, through a MultiImageView and a
 * TextView, and again through barLayout, which is the root itself. inflate creates the tree and
 * passes it to bind, which looks up the two children in order and throws naming the first one that
 * is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.MultiImageView;

public final class SelectFullBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MultiImageView selectAllView;

  /**
   * Same object as the private root, exposed publicly as a field.
   */
  @NonNull
  public final RelativeLayout barLayout;

  @NonNull
  public final TextView allText;

  private SelectFullBarBinding(@NonNull RelativeLayout rootView,
      @NonNull MultiImageView selectAllView, @NonNull RelativeLayout barLayout,
      @NonNull TextView allText) {
    this.rootView = rootView;
    this.selectAllView = selectAllView;
    this.barLayout = barLayout;
    this.allText = allText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectFullBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectFullBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView that follows, so bind always gets the inflated
    // root.
    View root = inflater.inflate(R.layout.select_full_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectFullBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cb_all_select;
      // Bound as MultiImageView although its ID reads cb_all_select; the layout must declare that
      // class, or a subclass, at this ID.
      MultiImageView selectAllView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllView == null) {
        break missingId;
      }

      // barLayout is the root itself, taken by a cast because child lookups search only below the
      // root.
      RelativeLayout barLayout = (RelativeLayout) rootView;

      id = R.id.tv_all;
      TextView allText = ViewBindings.findChildViewById(rootView, id);
      if (allText == null) {
        break missingId;
      }

      // rootView and barLayout here are the same object, passed once as the root and once as the
      // field.
      return new SelectFullBarBinding((RelativeLayout) rootView, selectAllView, barLayout, allText);
    }
    // id names whichever lookup failed, cb_all_select or tv_all, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
