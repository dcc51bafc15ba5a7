/*
 * Wraps the item_seat_form layout: a FrameLayout root holding an inner FrameLayout and two
 * TextViews. Both inflate overloads end in bind, which resolves the children by id once and throws
 * on the first that is absent. A returned binding has all fields set. layout is the root itself,
 * while innerLayout is a real child.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemSeatFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout innerLayout;

  /**
   * Same object as rootView, obtained by a cast rather than a lookup.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView signalAddText;

  private ItemSeatFormBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout innerLayout, @NonNull FrameLayout layout, @NonNull TextView nameText,
      @NonNull TextView signalAddText) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.layout = layout;
    this.nameText = nameText;
    this.signalAddText = signalAddText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeatFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeatFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding manually keeps the parent's layout params. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_seat_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeatFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, in the order fl_inner, tv_name, tv_signal_add. A missing
      // tv_name stops the scan before tv_signal_add is checked.
      id = R.id.fl_inner;
      FrameLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after fl_inner has been found.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_signal_add;
      TextView signalAddText = ViewBindings.findChildViewById(rootView, id);
      if (signalAddText == null) {
        break missingId;
      }

      return new ItemSeatFormBinding((FrameLayout) rootView, innerLayout, layout, nameText,
          signalAddText);
    }
    // getResourceName gives the readable name of the id that failed, used in the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
