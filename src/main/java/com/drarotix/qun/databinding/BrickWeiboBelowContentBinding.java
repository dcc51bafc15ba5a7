/*
 * Wraps the brick_weibo_below_content layout in a typed holder for its RelativeLayout root and one
 * FontSizeTextView. The inflate overloads inflate the layout and pass the result to bind. bind
 * looks the text view up and builds the holder, or throws naming the ID it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

@SuppressWarnings("NullableProblems")
public final class BrickWeiboBelowContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView tvQunCtime;

  private BrickWeiboBelowContentBinding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeTextView tvQunCtime) {
    this.rootView = rootView;
    this.tvQunCtime = tvQunCtime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickWeiboBelowContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrickWeiboBelowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without adding the view.
    // Adding is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.brick_weibo_below_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickWeiboBelowContentBinding bind(@NonNull View rootView) {
    int id;
    missingId:     {
      id = R.id.tv_qun_ctime;
      FontSizeTextView tvQunCtime = ViewBindings.findChildViewById(rootView, id);
      if (tvQunCtime == null) {
        break missingId;
      }
      // The cast requires the layout's outermost element to be a RelativeLayout; otherwise this
      // throws ClassCastException.
      return new BrickWeiboBelowContentBinding((RelativeLayout) rootView, tvQunCtime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
