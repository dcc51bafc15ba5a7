/*
 * Binds schools_popupwindow, whose RelativeLayout root holds a ListView, an XnwEditText, two
 * RelativeLayouts and two TextViews. bind finds all six by ID and stores them in public final
 * fields, and inflate sends freshly inflated trees through the same bind. The channel_listview,
 * rl_pw_channel and tv_shouqi IDs are also looked up by SchoolNodePopRegionBinding. Each lookup is
 * limited to the tree passed to bind, so the two bindings never see each other's views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class SchoolsPopupwindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are set once by the private constructor and are non-null, because bind throws before
   * construction if any lookup returns null.
   */
  @NonNull
  public final ListView channelListview;

  @NonNull
  public final XnwEditText etSearch;

  @NonNull
  public final RelativeLayout rlName;

  @NonNull
  public final RelativeLayout rlPwChannel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvShouqi;

  private SchoolsPopupwindowBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView channelListview, @NonNull XnwEditText etSearch,
      @NonNull RelativeLayout rlName, @NonNull RelativeLayout rlPwChannel, @NonNull TextView tvOk,
      @NonNull TextView tvShouqi) {
    this.rootView = rootView;
    this.channelListview = channelListview;
    this.etSearch = etSearch;
    this.rlName = rlName;
    this.rlPwChannel = rlPwChannel;
    this.tvOk = tvOk;
    this.tvShouqi = tvShouqi;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SchoolsPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent only for the root's layout parameters. attachToRoot false keeps
   * the returned view equal to this layout's root, which bind then casts.
   */
  @NonNull
  public static SchoolsPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.schools_popupwindow, parent, false);
    // parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SchoolsPopupwindowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    // Six lookups run in declared order. If tv_ok is the first absent view, id is left at
    // R.id.tv_ok and tv_shouqi is never looked up.
    missingId: {
      id = R.id.channel_listview;
      ListView channelListview = ViewBindings.findChildViewById(rootView, id);
      if (channelListview == null) {
        break missingId;
      }

      id = R.id.et_search;
      XnwEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout rlName = ViewBindings.findChildViewById(rootView, id);
      if (rlName == null) {
        break missingId;
      }

      id = R.id.rl_pw_channel;
      RelativeLayout rlPwChannel = ViewBindings.findChildViewById(rootView, id);
      if (rlPwChannel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_shouqi;
      TextView tvShouqi = ViewBindings.findChildViewById(rootView, id);
      if (tvShouqi == null) {
        break missingId;
      }

      return new SchoolsPopupwindowBinding((RelativeLayout) rootView, channelListview, etSearch,
          rlName, rlPwChannel, tvOk, tvShouqi);
    }
    // Reports the first missing view by resource name and creates no binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
