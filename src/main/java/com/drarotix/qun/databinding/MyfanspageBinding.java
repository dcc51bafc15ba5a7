/*
 * Binds the fans page layout: a LinearLayout root holding a PullDownView list and an included
 * title bar. The title bar is bound through its own TitleCommonBinding. inflate creates the root
 * unattached, adds it to the parent if asked, and calls bind. bind finds the list, then the title
 * bar's root, and stops at the first id that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class MyfanspageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullDownView lvMyfans;

  /**
   * A nested binding for the included title bar, so its children are reached through it rather
   * than through this class.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  private MyfanspageBinding(@NonNull LinearLayout rootView, @NonNull PullDownView lvMyfans,
      @NonNull TitleCommonBinding titleCommon) {
    this.rootView = rootView;
    this.lvMyfans = lvMyfans;
    this.titleCommon = titleCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyfanspageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyfanspageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, which runs only when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.myfanspage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyfanspageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_myfans;
      PullDownView lvMyfans = ViewBindings.findChildViewById(rootView, id);
      if (lvMyfans == null) {
        break missingId;
      }

      // The include is found by the id of its root, rl_1, and that view is passed whole to
      // TitleCommonBinding.bind. A missing child inside the title bar is reported by that nested
      // bind, not by the error path below.
      id = R.id.rl_1;
      View titleCommon = ViewBindings.findChildViewById(rootView, id);
      if (titleCommon == null) {
        break missingId;
      }
      TitleCommonBinding binding_titleCommon = TitleCommonBinding.bind(titleCommon);

      // This cast requires the root to be a LinearLayout.
      return new MyfanspageBinding((LinearLayout) rootView, lvMyfans, binding_titleCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
