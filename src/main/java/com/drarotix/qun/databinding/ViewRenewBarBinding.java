/*
 * Holds the two text views of the view_renew_bar layout under its ConstraintLayout root, one of
 * them typed as BLTextView from com.noober.background. bind finds both by id and throws, naming
 * the first missing one. The inflate overloads create the layout and route through bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;

public final class ViewRenewBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The typed lookup casts to BLTextView, so the layout must declare that class for tvRenew.
   */
  @NonNull
  public final BLTextView tvRenew;

  @NonNull
  public final TextView tvText;

  private ViewRenewBarBinding(@NonNull ConstraintLayout rootView, @NonNull BLTextView tvRenew,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.tvRenew = tvRenew;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewRenewBarBinding bind(@NonNull View view) {
    int id;
    // tvRenew is looked up first, then tv_text. id keeps whichever lookup broke out, for the
    // message below.
    missingId: {
      id = R.id.tvRenew;
      BLTextView tvRenew = ViewBindings.findChildViewById(view, id);
      if (tvRenew == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(view, id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the layout.
      return new ViewRenewBarBinding((ConstraintLayout) view, tvRenew, tvText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewRenewBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRenewBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root takes layout params from parent without being attached; addView attaches it
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_renew_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
