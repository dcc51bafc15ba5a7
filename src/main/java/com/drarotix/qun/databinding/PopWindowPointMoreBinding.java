/*
 * Holds typed references to the five text-view buttons of the pop_window_point_more layout, whose
 * root is a LinearLayout. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated view to bind. Both routes end in bind, which looks up each
 * button by id and builds the instance through the private constructor. A missing button makes
 * bind throw, so a returned instance always has all five references set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PopWindowPointMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnExport;

  @NonNull
  public final AppCompatTextView btnFinish;

  @NonNull
  public final AppCompatTextView btnModePlayContinue;

  @NonNull
  public final AppCompatTextView btnShare;

  @NonNull
  public final AppCompatTextView btnSlice;

  private PopWindowPointMoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnExport, @NonNull AppCompatTextView btnFinish,
      @NonNull AppCompatTextView btnModePlayContinue, @NonNull AppCompatTextView btnShare,
      @NonNull AppCompatTextView btnSlice) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnFinish = btnFinish;
    this.btnModePlayContinue = btnModePlayContinue;
    this.btnShare = btnShare;
    this.btnSlice = btnSlice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowPointMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowPointMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root; with true it would
    // return the parent, which bind could not cast. Parent is still passed so the root gets layout
    // params, and the optional attach is done by hand below.
    View root = inflater.inflate(R.layout.pop_window_point_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowPointMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the throw below while id still holds the
    // id being sought. Lookups run in a fixed order, so the first missing view is reported: if
    // btn_export exists but btn_finish does not, the message names btn_finish.
    missingId: {
      id = R.id.btn_export;
      AppCompatTextView btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      AppCompatTextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_mode_play_continue;
      AppCompatTextView btnModePlayContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnModePlayContinue == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatTextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_slice;
      AppCompatTextView btnSlice = ViewBindings.findChildViewById(rootView, id);
      if (btnSlice == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the given root is not a LinearLayout.
      return new PopWindowPointMoreBinding((LinearLayout) rootView, btnExport, btnFinish,
          btnModePlayContinue, btnShare, btnSlice);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
