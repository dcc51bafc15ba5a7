/*
 * Holds the views of the item_text_display layout: a LinearLayout root with one TextView.
 * Inflating goes through bind, which resolves tv_content once and stores it in contentText for
 * later use.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemTextDisplayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentText;

  private ItemTextDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML layout params of the root are ignored and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the parent's layout params while leaving the
    // attach step to this method; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_text_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextDisplayBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The generic result is cast to TextView at this assignment, so a tv_content of another view
      // type throws ClassCastException.
      TextView contentText = ViewBindings.findChildViewById(rootView, R.id.tv_content);
      if (contentText == null) {
        id = R.id.tv_content;
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast, but only after the child lookup
      // succeeded.
      return new ItemTextDisplayBinding((LinearLayout) rootView, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
