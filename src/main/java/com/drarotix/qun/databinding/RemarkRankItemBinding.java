/*
 * Binds the remark_rank_item layout, a LinearLayout root with an ImageView img and a TextView tv.
 * inflate creates the root and passes it to bind, which looks up img and then tv. It builds the
 * binding only if both are found, and otherwise throws with the missing id's name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class RemarkRankItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView tv;

  private RemarkRankItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.img = img;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemarkRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemarkRankItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.remark_rank_item, parent, false);
    // When attaching, the root is added after inflate rather than through inflate's own attach
    // flag, so bind receives the LinearLayout root and not parent; a null parent with
    // attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemarkRankItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type.
      return new RemarkRankItemBinding((LinearLayout) rootView, img, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
