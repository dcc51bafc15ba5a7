package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Binding for a layout whose root is itself the TextView, so the root and tvStemContentFillinTip
 * are the same view.
 */
public final class ViewStemContentFillinTipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvStemContentFillinTip;

  private ViewStemContentFillinTipBinding(@NonNull TextView rootView,
      @NonNull TextView tvStemContentFillinTip) {
    this.rootView = rootView;
    this.tvStemContentFillinTip = tvStemContentFillinTip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStemContentFillinTipBinding bind(@NonNull View rootView) {
    // Explicit null check, since there is no findViewById call here to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup: the root view is cast and used as the field, and a root of another type
    // throws ClassCastException.
    TextView tvStemContentFillinTip = (TextView) rootView;
    return new ViewStemContentFillinTipBinding((TextView) rootView, tvStemContentFillinTip);
  }

  @NonNull
  public static ViewStemContentFillinTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStemContentFillinTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attached below on request,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.view_stem_content_fillin_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
