/*
 * Binds the views of friend_batch_item to typed fields: a MultiImageView, an AsyncImageView, an
 * ImageView, two RelativeLayouts and five TextViews beneath a LinearLayout root. inflate builds
 * the tree and passes its root to bind. bind checks the ten child ids one by one and creates the
 * binding only if none is missing; otherwise it throws with the resource name of the first absent
 * id. The fields are final and set once, so a binding always refers to the tree it was bound to.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MultiImageView;

public final class FriendBatchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MultiImageView cbFriendSelect;

  @NonNull
  public final TextView fienditemCatalog;

  @NonNull
  public final AsyncImageView friendIcon;

  @NonNull
  public final TextView friendNick;

  @NonNull
  public final TextView friendNum;

  @NonNull
  public final ImageView ivQunZhu;

  @NonNull
  public final RelativeLayout llayoutAddAdded;

  @NonNull
  public final RelativeLayout rlItem;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final TextView tvButtonEd;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FriendBatchItemBinding(@NonNull LinearLayout root,
      @NonNull MultiImageView cbFriendSelect, @NonNull TextView fienditemCatalog,
      @NonNull AsyncImageView friendIcon, @NonNull TextView friendNick, @NonNull TextView friendNum,
      @NonNull ImageView ivQunZhu, @NonNull RelativeLayout llayoutAddAdded,
      @NonNull RelativeLayout rlItem, @NonNull TextView tvButton, @NonNull TextView tvButtonEd) {
    this.root = root;
    this.cbFriendSelect = cbFriendSelect;
    this.fienditemCatalog = fienditemCatalog;
    this.friendIcon = friendIcon;
    this.friendNick = friendNick;
    this.friendNum = friendNum;
    this.ivQunZhu = ivQunZhu;
    this.llayoutAddAdded = llayoutAddAdded;
    this.rlItem = rlItem;
    this.tvButton = tvButton;
    this.tvButtonEd = tvButtonEd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FriendBatchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendBatchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false returns the item's own root, which is what
    // bind expects. Attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.friend_batch_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws at addView, so attaching needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendBatchItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Checks run in the order of the statements below, and the first missing view ends the block,
    // so later ids are never looked up. With fienditem_catalog and tv_button both absent, id still
    // holds fienditem_catalog at the throw.
    missingId: {
      id = R.id.cb_friend_select;
      MultiImageView cbFriendSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbFriendSelect == null) {
        break missingId;
      }

      id = R.id.fienditem_catalog;
      TextView fienditemCatalog = ViewBindings.findChildViewById(rootView, id);
      if (fienditemCatalog == null) {
        break missingId;
      }

      id = R.id.friend_icon;
      AsyncImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.friend_nick;
      TextView friendNick = ViewBindings.findChildViewById(rootView, id);
      if (friendNick == null) {
        break missingId;
      }

      id = R.id.friend_num;
      TextView friendNum = ViewBindings.findChildViewById(rootView, id);
      if (friendNum == null) {
        break missingId;
      }

      id = R.id.iv_qun_zhu;
      ImageView ivQunZhu = ViewBindings.findChildViewById(rootView, id);
      if (ivQunZhu == null) {
        break missingId;
      }

      id = R.id.llayout_add_added;
      RelativeLayout llayoutAddAdded = ViewBindings.findChildViewById(rootView, id);
      if (llayoutAddAdded == null) {
        break missingId;
      }

      id = R.id.rl_item;
      RelativeLayout rlItem = ViewBindings.findChildViewById(rootView, id);
      if (rlItem == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_button_ed;
      TextView tvButtonEd = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonEd == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new FriendBatchItemBinding((LinearLayout) rootView, cbFriendSelect, fienditemCatalog,
          friendIcon, friendNick, friendNum, ivQunZhu, llayoutAddAdded, rlItem, tvButton,
          tvButtonEd);
    }
    // getResourceName gives the full name of the id, including package and type, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
