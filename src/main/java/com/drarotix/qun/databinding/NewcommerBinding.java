/*
 * Binds the newcomer list layout: a LinearLayout root with a ListView and an included title bar
 * that is bound through TitleCommonBinding. inflate builds the root unattached, optionally adds it
 * to the parent, and then binds it. bind finds the list first and the title bar root second, and
 * stops at whichever is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class NewcommerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvNewComer;

  /**
   * Nested binding for the included title bar, which gives access to the title's own children.
   */
  @NonNull
  public final TitleCommonBinding titleCommon;

  private NewcommerBinding(@NonNull LinearLayout rootView, @NonNull ListView lvNewComer,
      @NonNull TitleCommonBinding titleCommon) {
    this.rootView = rootView;
    this.lvNewComer = lvNewComer;
    this.titleCommon = titleCommon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewcommerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewcommerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, and then parent must not be null.
    View root = inflater.inflate(R.layout.newcommer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewcommerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_new_comer;
      ListView lvNewComer = ViewBindings.findChildViewById(rootView, id);
      if (lvNewComer == null) {
        break missingId;
      }

      // The include is located by its root id rl_1, and that view is bound as a whole by
      // TitleCommonBinding.bind. Failures inside it surface from that call instead of from the
      // message below.
      id = R.id.rl_1;
      View titleCommon = ViewBindings.findChildViewById(rootView, id);
      if (titleCommon == null) {
        break missingId;
      }
      TitleCommonBinding binding_titleCommon = TitleCommonBinding.bind(titleCommon);

      // This cast requires the root to be a LinearLayout.
      return new NewcommerBinding((LinearLayout) rootView, lvNewComer, binding_titleCommon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
