/*
 * Binds the view tree of R.layout.layout_contact, a ConstraintLayout root with three MySetItemView
 * children, to typed fields. inflate delegates to bind, which looks the three up by id in the
 * order contact, email, mobile. It either builds an instance holding them or throws naming the
 * first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

/**
 * 电话薄等设置布局
 */
public final class LayoutContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MySetItemView viewContact;

  @NonNull
  public final MySetItemView viewEmail;

  @NonNull
  public final MySetItemView viewMobile;

  /**
   * Private, so instances come only from bind, after each child has been found non-null.
   */
  private LayoutContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull MySetItemView viewContact, @NonNull MySetItemView viewEmail,
      @NonNull MySetItemView viewMobile) {
    this.rootView = rootView;
    this.viewContact = viewContact;
    this.viewEmail = viewEmail;
    this.viewMobile = viewMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by hand below, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each failed lookup stores its id and breaks out of the labelled block, skipping the
      // constructor and reaching the throw.
      MySetItemView viewContact = ViewBindings.findChildViewById(rootView, R.id.viewContact);
      if (viewContact == null) {
        id = R.id.viewContact;
        break missingId;
      }

      MySetItemView viewEmail = ViewBindings.findChildViewById(rootView, R.id.viewEmail);
      if (viewEmail == null) {
        id = R.id.viewEmail;
        break missingId;
      }

      MySetItemView viewMobile = ViewBindings.findChildViewById(rootView, R.id.viewMobile);
      if (viewMobile == null) {
        id = R.id.viewMobile;
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type raises ClassCastException
      // instead of the missing-view error.
      return new LayoutContactBinding((ConstraintLayout) rootView, viewContact, viewEmail,
          viewMobile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
