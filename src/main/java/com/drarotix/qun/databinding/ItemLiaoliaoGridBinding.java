/*
 * Wraps the item_liaoliao_grid layout, a RelativeLayout holding four AsyncImageView children, in a
 * typed holder. Both inflate overloads inflate the layout and defer to bind, which resolves aiv_1
 * through aiv_4 in order. The ids map to asyncImage1 through asyncImage4, so field numbers match
 * the id suffixes.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ItemLiaoliaoGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView asyncImage1;

  @NonNull
  public final AsyncImageView asyncImage2;

  @NonNull
  public final AsyncImageView asyncImage3;

  @NonNull
  public final AsyncImageView asyncImage4;

  private ItemLiaoliaoGridBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView asyncImage1, @NonNull AsyncImageView asyncImage2,
      @NonNull AsyncImageView asyncImage3, @NonNull AsyncImageView asyncImage4) {
    this.rootView = rootView;
    this.asyncImage1 = asyncImage1;
    this.asyncImage2 = asyncImage2;
    this.asyncImage3 = asyncImage3;
    this.asyncImage4 = asyncImage4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiaoliaoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiaoliaoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still uses parent to build the root's layout params.
    // Attaching happens in the addView call when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_liaoliao_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiaoliaoGridBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // The first null lookup breaks out with id still on that child, so only the earliest missing
    // image in the order aiv_1, aiv_2, aiv_3, aiv_4 is reported. For example, if aiv_2 and aiv_4
    // are both absent, the message names aiv_2.
    missingId: {
      id = R.id.aiv_1;
      AsyncImageView asyncImage1 = ViewBindings.findChildViewById(rootView, id);
      if (asyncImage1 == null) {
        break missingId;
      }

      id = R.id.aiv_2;
      AsyncImageView asyncImage2 = ViewBindings.findChildViewById(rootView, id);
      if (asyncImage2 == null) {
        break missingId;
      }

      id = R.id.aiv_3;
      AsyncImageView asyncImage3 = ViewBindings.findChildViewById(rootView, id);
      if (asyncImage3 == null) {
        break missingId;
      }

      id = R.id.aiv_4;
      AsyncImageView asyncImage4 = ViewBindings.findChildViewById(rootView, id);
      if (asyncImage4 == null) {
        break missingId;
      }

      // All four lookups succeeded here. The RelativeLayout cast fails with ClassCastException if
      // the root has another type.
      return new ItemLiaoliaoGridBinding((RelativeLayout) rootView, asyncImage1, asyncImage2,
          asyncImage3, asyncImage4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
