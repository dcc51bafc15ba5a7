/*
 * Builds a view binding over the qunhomepage_4 layout. inflate creates the view tree and hands its
 * root to bind, which looks up the required children by ID and fails fast with the name of the
 * first one absent. Two children are included sub-layouts, and their views are passed on to
 * DrawerQunHeaderBinding.bind and Qunhomepage4mBinding.bind, so a gap inside them surfaces from
 * those calls.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.DrawerScrollView;

public final class Qunhomepage4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private Qunhomepage4Binding(@NonNull RelativeLayout rootView, @NonNull DrawerScrollView hsContent,
      @NonNull ListView lvChannels, @NonNull DrawerQunHeaderBinding drawerQunHeaderBinding,
      @NonNull Qunhomepage4mBinding qunhomepage4mBinding) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Qunhomepage4Binding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      DrawerScrollView hsContent = rootView.findViewById(R.id.hs_content);
      if (hsContent == null) {
        id = R.id.hs_content;
        break missingId;
      }

      ListView lvChannels = rootView.findViewById(R.id.lv_channels);
      if (lvChannels == null) {
        id = R.id.lv_channels;
        break missingId;
      }

      View rlHeader = rootView.findViewById(R.id.rl_header);
      if (rlHeader == null) {
        id = R.id.rl_header;
        break missingId;
      }
      // The header is bound before rl_qunhome is looked up, so an exception from the header's own
      // bind is thrown ahead of any report about rl_qunhome.
      DrawerQunHeaderBinding binding_rlHeader = DrawerQunHeaderBinding.bind(rlHeader);

      View rlQunhome = rootView.findViewById(R.id.rl_qunhome);
      if (rlQunhome == null) {
        id = R.id.rl_qunhome;
        break missingId;
      }
      Qunhomepage4mBinding binding_rlQunhome = Qunhomepage4mBinding.bind(rlQunhome);

      // The root is cast only after every lookup has passed, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new Qunhomepage4Binding((RelativeLayout) rootView, hsContent, lvChannels,
          binding_rlHeader, binding_rlQunhome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static Qunhomepage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Qunhomepage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root's layout_ attributes become LayoutParams
    // for it; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.qunhomepage_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
