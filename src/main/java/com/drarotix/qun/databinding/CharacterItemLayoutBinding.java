/*
 * Wraps the views of the character item layout, which is inflated straight into a caller's parent
 * so that the parent serves as the root. inflate adds the layout's children to that parent and
 * passes the parent to bind, which finds the four child views by id and holds them in final
 * fields. No binding is built unless all four views are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class CharacterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final View vCheck;

  private CharacterItemLayoutBinding(@NonNull View rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout layout, @NonNull TextView tvText, @NonNull View vCheck) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layout = layout;
    this.tvText = tvText;
    this.vCheck = vCheck;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each one sets id first, so a break leaves id naming the first
    // view that was not found. For example, if tv_text is absent, image_view and layout are found,
    // and the message ends with a name like com.drarotix.qun:id/tv_text.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.v_check;
      View vCheck = ViewBindings.findChildViewById(rootView, id);
      if (vCheck == null) {
        break missingId;
      }

      return new CharacterItemLayoutBinding((View) rootView, imageView, layout, tvText, vCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CharacterItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind searches
    // parent rather than a returned view.
    inflater.inflate(R.layout.character_item_layout, parent);
    return bind(parent);
  }
}
