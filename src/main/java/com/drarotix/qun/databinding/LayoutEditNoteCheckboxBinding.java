/*
 * Binds the three checkboxes of the layout_edit_note_checkbox layout under a LinearLayout root.
 * inflate builds the tree, and bind confirms that each checkbox id exists before the private
 * constructor stores the references. A binding therefore holds either all three boxes or was never
 * created.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEditNoteCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from cb_auto_play; the other two fields likewise drop the cb_ prefix (cb_auto_screen,
   * cb_res_up_remark).
   */
  @NonNull
  public final CheckBox autoPlay;

  @NonNull
  public final CheckBox autoScreen;

  @NonNull
  public final CheckBox resUpRemark;

  private LayoutEditNoteCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox autoPlay, @NonNull CheckBox autoScreen, @NonNull CheckBox resUpRemark) {
    this.rootView = rootView;
    this.autoPlay = autoPlay;
    this.autoScreen = autoScreen;
    this.resUpRemark = resUpRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation passes false whatever attachToParent says, and the view is attached only by addView
   * below, so a true flag with a null parent throws there.
   */
  @NonNull
  public static LayoutEditNoteCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_edit_note_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNoteCheckboxBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Lookups go cb_auto_play, cb_auto_screen, cb_res_up_remark; when cb_auto_screen is missing,
    // id still holds it on leaving the block, so the exception names that box and not the later
    // one.
    missingId: {
      id = R.id.cb_auto_play;
      CheckBox autoPlay = ViewBindings.findChildViewById(rootView, id);
      if (autoPlay == null) {
        break missingId;
      }

      id = R.id.cb_auto_screen;
      CheckBox autoScreen = ViewBindings.findChildViewById(rootView, id);
      if (autoScreen == null) {
        break missingId;
      }

      id = R.id.cb_res_up_remark;
      CheckBox resUpRemark = ViewBindings.findChildViewById(rootView, id);
      if (resUpRemark == null) {
        break missingId;
      }

      // Casts the root, so bind works only on a view tree whose top element is a LinearLayout.
      return new LayoutEditNoteCheckboxBinding((LinearLayout) rootView, autoPlay, autoScreen,
          resUpRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
