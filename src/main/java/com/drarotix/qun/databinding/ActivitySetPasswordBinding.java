/*
 * Binds the activity_set_password layout: a title bar, a save button and two text fields. inflate
 * creates the tree and passes its root to bind. bind fills each field in order and builds the
 * binding only after all four views are found; otherwise it throws, naming the first view that is
 * absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;
import com.drarotix.qun.widget.AppTitleBar;

public final class ActivitySetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four public fields are set once by the private constructor from views that bind has
   * null-checked.
   */
  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final XnwEditText etPassword01;

  @NonNull
  public final XnwEditText etPassword02;

  /**
   * Only bind calls this. The two XnwEditText parameters share a type, so swapping them in bind's
   * call would compile but mix up the fields.
   */
  private ActivitySetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull Button btnSave,
      @NonNull XnwEditText etPassword01, @NonNull XnwEditText etPassword02) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.btnSave = btnSave;
    this.etPassword01 = etPassword01;
    this.etPassword02 = etPassword02;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the add is done separately.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetPasswordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The lookup order is title bar, save button, then the two text fields. The first absent view
    // ends the block, so a tree lacking both et_password01 and et_password02 reports only
    // et_password01.
    missingId: {
      id = R.id.app_title_bar;
      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_password01;
      XnwEditText etPassword01 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword01 == null) {
        break missingId;
      }

      id = R.id.et_password02;
      XnwEditText etPassword02 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword02 == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a LinearLayout.
      return new ActivitySetPasswordBinding((LinearLayout) rootView, appTitleBar, btnSave,
          etPassword01, etPassword02);
    }
    // Reached only through a break; it turns the stored id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
