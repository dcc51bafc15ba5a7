/*
 * Wraps the album-creation layout in typed fields. inflate builds the view tree from
 * R.layout.activity_create_photo_album and hands its root to bind. bind looks up each required
 * child by id and passes the results to the private constructor, so every public field is a
 * non-null, final reference once an instance exists. Both entry points end in bind, which either
 * returns a full object or throws, never a partly filled one. Callers reach the views through the
 * fields, and getRoot gives the view to install as content.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

/**
 * The constructor is private, so bind is the only way to build an instance; each field is set once
 * there and never reassigned.
 */
public final class ActivityCreatePhotoAlbumBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout, so getRoot returns the same object the
   * caller passed in or the inflater produced.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbTransfer;

  @NonNull
  public final XnwEditText etAlbumName;

  @NonNull
  public final ImageView ivAccessAdministrator;

  @NonNull
  public final ImageView ivAccessAll;

  @NonNull
  public final ImageView ivAccessPublic;

  @NonNull
  public final ImageView ivPostAdministrator;

  @NonNull
  public final ImageView ivPostAll;

  @NonNull
  public final ImageView ivPostPublic;

  /**
   * Holds a nested binding, not a view: the child found under rl_1 is passed to
   * TitleCommonBinding.bind and the result is kept here.
   */
  @NonNull
  public final TitleCommonBinding rl1;

  @NonNull
  public final RelativeLayout rlAccessAdministrator;

  @NonNull
  public final RelativeLayout rlAccessAll;

  @NonNull
  public final RelativeLayout rlAccessPublic;

  @NonNull
  public final RelativeLayout rlAlbumDescription;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rlPhotoAlbumCreate;

  @NonNull
  public final RelativeLayout rlPostAdministrator;

  @NonNull
  public final RelativeLayout rlPostAll;

  @NonNull
  public final LinearLayout rlPostPublic;

  @NonNull
  public final TextView tvAlbumDescription;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  /**
   * Stores the views in field order without checking them; it relies on bind having rejected
   * nulls.
   */
  private ActivityCreatePhotoAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbTransfer, @NonNull XnwEditText etAlbumName,
      @NonNull ImageView ivAccessAdministrator, @NonNull ImageView ivAccessAll,
      @NonNull ImageView ivAccessPublic, @NonNull ImageView ivPostAdministrator,
      @NonNull ImageView ivPostAll, @NonNull ImageView ivPostPublic,
      @NonNull TitleCommonBinding rl1, @NonNull RelativeLayout rlAccessAdministrator,
      @NonNull RelativeLayout rlAccessAll, @NonNull RelativeLayout rlAccessPublic,
      @NonNull RelativeLayout rlAlbumDescription, @NonNull RelativeLayout rlPhotoAlbumCreate,
      @NonNull RelativeLayout rlPostAdministrator, @NonNull RelativeLayout rlPostAll,
      @NonNull LinearLayout rlPostPublic, @NonNull TextView tvAlbumDescription,
      @NonNull TextView tvDescription, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbTransfer = cbTransfer;
    this.etAlbumName = etAlbumName;
    this.ivAccessAdministrator = ivAccessAdministrator;
    this.ivAccessAll = ivAccessAll;
    this.ivAccessPublic = ivAccessPublic;
    this.ivPostAdministrator = ivPostAdministrator;
    this.ivPostAll = ivPostAll;
    this.ivPostPublic = ivPostPublic;
    this.rl1 = rl1;
    this.rlAccessAdministrator = rlAccessAdministrator;
    this.rlAccessAll = rlAccessAll;
    this.rlAccessPublic = rlAccessPublic;
    this.rlAlbumDescription = rlAlbumDescription;
    this.rlPhotoAlbumCreate = rlPhotoAlbumCreate;
    this.rlPostAdministrator = rlPostAdministrator;
    this.rlPostAll = rlPostAll;
    this.rlPostPublic = rlPostPublic;
    this.tvAlbumDescription = tvAlbumDescription;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add it to a hierarchy.
   */
  @NonNull
  public static ActivityCreatePhotoAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent is passed to the inflater only so the root's layout params are built for it,
   * and attaching is done separately below. When attachToParent is true the parent must be
   * non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityCreatePhotoAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.activity_create_photo_album, parent, false);
    // addView appends the root as the parent's last child, before any lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id below rootView in a fixed order, and the first one not found stops
   * the search. If several are missing, only the earliest in this order is named. rootView must be
   * a RelativeLayout, or the cast before the constructor throws ClassCastException.
   */
  @NonNull
  public static ActivityCreatePhotoAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id always holds the id tried most recently, so after a break it names the view that was
    // absent.
    missingId: {
      id = R.id.cb_transfer;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when no view carries the id.
      CheckBox cbTransfer = ViewBindings.findChildViewById(rootView, id);
      if (cbTransfer == null) {
        break missingId;
      }

      id = R.id.et_album_name;
      XnwEditText etAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (etAlbumName == null) {
        break missingId;
      }

      id = R.id.iv_access_administrator;
      ImageView ivAccessAdministrator = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessAdministrator == null) {
        break missingId;
      }

      id = R.id.iv_access_all;
      ImageView ivAccessAll = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessAll == null) {
        break missingId;
      }

      id = R.id.iv_access_public;
      ImageView ivAccessPublic = ViewBindings.findChildViewById(rootView, id);
      if (ivAccessPublic == null) {
        break missingId;
      }

      id = R.id.iv_post_administrator;
      ImageView ivPostAdministrator = ViewBindings.findChildViewById(rootView, id);
      if (ivPostAdministrator == null) {
        break missingId;
      }

      id = R.id.iv_post_all;
      ImageView ivPostAll = ViewBindings.findChildViewById(rootView, id);
      if (ivPostAll == null) {
        break missingId;
      }

      id = R.id.iv_post_public;
      ImageView ivPostPublic = ViewBindings.findChildViewById(rootView, id);
      if (ivPostPublic == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Whatever TitleCommonBinding.bind throws leaves this method unchanged, since nothing here
      // catches it, and the ids after rl_1 are then never checked.
      TitleCommonBinding binding_rl1 = TitleCommonBinding.bind(rl1);

      id = R.id.rl_access_administrator;
      RelativeLayout rlAccessAdministrator = ViewBindings.findChildViewById(rootView, id);
      if (rlAccessAdministrator == null) {
        break missingId;
      }

      id = R.id.rl_access_all;
      RelativeLayout rlAccessAll = ViewBindings.findChildViewById(rootView, id);
      if (rlAccessAll == null) {
        break missingId;
      }

      id = R.id.rl_access_public;
      RelativeLayout rlAccessPublic = ViewBindings.findChildViewById(rootView, id);
      if (rlAccessPublic == null) {
        break missingId;
      }

      id = R.id.rl_album_description;
      RelativeLayout rlAlbumDescription = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbumDescription == null) {
        break missingId;
      }

      // This needs no null check because it is the argument itself; the lookup helper skips the
      // root, so it could not find this view by id.
      RelativeLayout rlPhotoAlbumCreate = (RelativeLayout) rootView;

      id = R.id.rl_post_administrator;
      RelativeLayout rlPostAdministrator = ViewBindings.findChildViewById(rootView, id);
      if (rlPostAdministrator == null) {
        break missingId;
      }

      id = R.id.rl_post_all;
      RelativeLayout rlPostAll = ViewBindings.findChildViewById(rootView, id);
      if (rlPostAll == null) {
        break missingId;
      }

      id = R.id.rl_post_public;
      LinearLayout rlPostPublic = ViewBindings.findChildViewById(rootView, id);
      if (rlPostPublic == null) {
        break missingId;
      }

      id = R.id.tv_album_description;
      TextView tvAlbumDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDescription == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view.
      return new ActivityCreatePhotoAlbumBinding((RelativeLayout) rootView, cbTransfer,
          etAlbumName, ivAccessAdministrator, ivAccessAll, ivAccessPublic, ivPostAdministrator,
          ivPostAll, ivPostPublic, binding_rl1, rlAccessAdministrator, rlAccessAll, rlAccessPublic,
          rlAlbumDescription, rlPhotoAlbumCreate, rlPostAdministrator, rlPostAll, rlPostPublic,
          tvAlbumDescription, tvDescription, tvName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that names the resource, for example
    // "Missing required view with ID: com.drarotix.qun:id/tv_name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
