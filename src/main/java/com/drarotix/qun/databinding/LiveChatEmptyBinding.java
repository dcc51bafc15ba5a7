/*
 * Binds the live_chat_empty layout, which exposes no child views. Only its LinearLayout root is
 * held, and both inflate overloads end in bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LiveChatEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LiveChatEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with attachment done separately if requested. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.live_chat_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only validation. It fails fast with
    // the parameter name rather than storing a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new LiveChatEmptyBinding((LinearLayout) rootView);
  }
}
