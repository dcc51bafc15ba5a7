/*
 * Binds the empty-message layout, whose root is itself the only bound view, a TextView used as the
 * notice. bind needs no ID search: it casts the root and passes it as both the root and the
 * notice.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

import java.util.Objects;

public final class CommonMessageNoneBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CommonMessageNoneBinding(@NonNull TextView rootView, @NonNull TextView tvNotice) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMessageNoneBinding bind(@NonNull View rootView) {
    // Unlike the ID-based bindings, a missing view can only mean a null argument here. That fails
    // at once with a NullPointerException whose message is rootView.
    Objects.requireNonNull(rootView, "rootView");

    TextView tvNotice = (TextView) rootView;

    return new CommonMessageNoneBinding(tvNotice, tvNotice);
  }

  @NonNull
  public static CommonMessageNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMessageNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_message_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
