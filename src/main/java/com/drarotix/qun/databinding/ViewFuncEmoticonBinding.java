/*
 * Binds view_func_emoticon, a RelativeLayout holding emoticon indicator, function and toolbar
 * views plus a nested subtree at view_spit, to typed fields. bind looks up the four IDs in order.
 * For view_spit it finds the subtree root and then builds an IcSpitviewHorizontalBinding from it,
 * so that subtree's children are reached through spitView. inflate creates the tree and passes its
 * root to bind, and a missing ID among the four ends the lookup with a NullPointerException naming
 * it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsFuncView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsIndicatorView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsToolBarView;

public final class ViewFuncEmoticonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmoticonsIndicatorView indicatorView;

  @NonNull
  public final EmoticonsFuncView funcView;

  @NonNull
  public final EmoticonsToolBarView toolBarView;

  @NonNull
  public final IcSpitviewHorizontalBinding spitView;

  private ViewFuncEmoticonBinding(@NonNull RelativeLayout rootView,
      @NonNull EmoticonsIndicatorView indicatorView, @NonNull EmoticonsFuncView funcView,
      @NonNull EmoticonsToolBarView toolBarView, @NonNull IcSpitviewHorizontalBinding spitView) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.funcView = funcView;
    this.toolBarView = toolBarView;
    this.spitView = spitView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFuncEmoticonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFuncEmoticonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_func_emoticon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFuncEmoticonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.view_eiv;
      EmoticonsIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.view_epv;
      EmoticonsFuncView funcView = ViewBindings.findChildViewById(rootView, id);
      if (funcView == null) {
        break missingId;
      }

      id = R.id.view_etv;
      EmoticonsToolBarView toolBarView = ViewBindings.findChildViewById(rootView, id);
      if (toolBarView == null) {
        break missingId;
      }

      id = R.id.view_spit;
      // Found as a plain View because only its presence is checked here; its typed children come
      // from the nested bind call.
      View viewSpit = ViewBindings.findChildViewById(rootView, id);
      if (viewSpit == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly; the message below covers
      // only the four IDs checked here.
      IcSpitviewHorizontalBinding spitView = IcSpitviewHorizontalBinding.bind(viewSpit);

      return new ViewFuncEmoticonBinding((RelativeLayout) rootView, indicatorView, funcView,
          toolBarView, spitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
