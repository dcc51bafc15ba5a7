/*
 * Wraps the button_xcoin_rule layout in a typed holder whose root is a LinearLayout and which
 * exposes one TextView found below it. inflate creates the tree and hands it to bind, which throws
 * a NullPointerException naming the ID when tv_xcion is absent.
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

@SuppressWarnings("NullableProblems")
public final class ButtonXcoinRuleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvXcion;

  private ButtonXcoinRuleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextView tvXcion) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvXcion = tvXcion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonXcoinRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonXcoinRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_xcoin_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonXcoinRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId:     {
      // contentLayout is the root itself rather than a found child, so it and getRoot refer to the
      // same LinearLayout. This cast needs no ID lookup and so cannot trigger the missing-view
      // error.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_xcion;
      // Only descendants of the root are searched, so the text view cannot be the root element.
      TextView tvXcion = ViewBindings.findChildViewById(rootView, id);
      if (tvXcion == null) {
        break missingId;
      }

      return new ButtonXcoinRuleBinding((LinearLayout) rootView, contentLayout, tvXcion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
