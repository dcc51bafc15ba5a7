/*
 * Holds typed references to the root LinearLayout and the six TextViews tv_font1 to tv_font6 of
 * the dialog_font_size layout. Both inflate overloads build the layout and pass it to bind. bind
 * looks each view up once in a fixed order and fails on the first one absent, so callers can use
 * the public fields without searching the view tree again.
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

import com.drarotix.qun.R;

public final class DialogFontSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFont1;

  @NonNull
  public final TextView tvFont2;

  @NonNull
  public final TextView tvFont3;

  @NonNull
  public final TextView tvFont4;

  @NonNull
  public final TextView tvFont5;

  @NonNull
  public final TextView tvFont6;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private DialogFontSizeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFont1,
      @NonNull TextView tvFont2, @NonNull TextView tvFont3, @NonNull TextView tvFont4,
      @NonNull TextView tvFont5, @NonNull TextView tvFont6) {
    this.rootView = rootView;
    this.tvFont1 = tvFont1;
    this.tvFont2 = tvFont2;
    this.tvFont3 = tvFont3;
    this.tvFont4 = tvFont4;
    this.tvFont5 = tvFont5;
    this.tvFont6 = tvFont6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach; the root is added by hand only when attachToParent is
   * true, which then needs a non-null parent, while a given parent still supplies the root's
   * layout params.
   */
  @NonNull
  public static DialogFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFontSizeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id in `id` so a missing view can be reported by name.
    int id;
    // Lookups run tv_font1 to tv_font6; if tv_font3 is absent, the break leaves id at
    // R.id.tv_font3 and the message names it as ...:id/tv_font3, even if later views are also
    // absent.
    missingId: {
      id = R.id.tv_font1;
      TextView tvFont1 = rootView.findViewById(id);
      if (tvFont1 == null) {
        break missingId;
      }

      id = R.id.tv_font2;
      TextView tvFont2 = rootView.findViewById(id);
      if (tvFont2 == null) {
        break missingId;
      }

      id = R.id.tv_font3;
      TextView tvFont3 = rootView.findViewById(id);
      if (tvFont3 == null) {
        break missingId;
      }

      id = R.id.tv_font4;
      TextView tvFont4 = rootView.findViewById(id);
      if (tvFont4 == null) {
        break missingId;
      }

      id = R.id.tv_font5;
      TextView tvFont5 = rootView.findViewById(id);
      if (tvFont5 == null) {
        break missingId;
      }

      id = R.id.tv_font6;
      TextView tvFont6 = rootView.findViewById(id);
      if (tvFont6 == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogFontSizeBinding((LinearLayout) rootView, tvFont1, tvFont2, tvFont3, tvFont4,
          tvFont5, tvFont6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
