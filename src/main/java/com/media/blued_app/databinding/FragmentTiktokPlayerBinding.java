/*
 * Binds the views of one short video page, with a FrameLayout root. Callers inflate through either
 * inflate overload or pass an existing root to bind. bind resolves fourteen child views, from
 * player_view through img_detail_toggle, and returns only when all of them are present. The first
 * absent id aborts the lookup and is reported by name in a NullPointerException. Fields are final
 * and set once by the private constructor, so one instance stays tied to one inflated page.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.blued_app.widget.ShortVideoPlayer;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for fragment_tiktok_player. One short video page: the player, the author and text on the left, the actions on the right.
 */
public final class FragmentTiktokPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's ShortVideoPlayer, so the layout must place that class or a subclass under
   * player_view.
   */
  @NonNull
  public final ShortVideoPlayer playerView;

  @NonNull
  public final LinearLayout clLeft;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView txtType;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView ivFollow;

  /**
   * btnLike through btnShare are all TextViews, so the layout must declare TextViews under
   * btn_like, btn_comment, btn_collect and btn_share.
   */
  @NonNull
  public final TextView btnLike;

  @NonNull
  public final TextView btnComment;

  @NonNull
  public final TextView btnCollect;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final ImageView imgDetailToggle;

  /**
   * Argument order must match the call at the end of bind; several neighbouring parameters share
   * the TextView type, so a swap would compile and bind the wrong view.
   */
  private FragmentTiktokPlayerBinding(@NonNull FrameLayout rootView, @NonNull ShortVideoPlayer playerView, @NonNull LinearLayout clLeft, @NonNull TextView txtName, @NonNull TextView txtContent, @NonNull RecyclerView rv, @NonNull TextView txtType, @NonNull LinearLayout llRight, @NonNull ImageView imgAvatar, @NonNull ImageView ivFollow, @NonNull TextView btnLike, @NonNull TextView btnComment, @NonNull TextView btnCollect, @NonNull TextView btnShare, @NonNull ImageView imgDetailToggle) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.clLeft = clLeft;
    this.txtName = txtName;
    this.txtContent = txtContent;
    this.rv = rv;
    this.txtType = txtType;
    this.llRight = llRight;
    this.imgAvatar = imgAvatar;
    this.ivFollow = ivFollow;
    this.btnLike = btnLike;
    this.btnComment = btnComment;
    this.btnCollect = btnCollect;
    this.btnShare = btnShare;
    this.imgDetailToggle = imgDetailToggle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTiktokPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTiktokPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout root; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_tiktok_player, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTiktokPlayerBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id that was not found.
    int id;
    // Any null lookup leaves this labeled block early; falling through to the return means every
    // view was found.
    missingId: {
      id = R.id.player_view;
      // Looks the id up in the tree under rootView; a view of another type under this id fails the
      // assignment with a ClassCastException.
      ShortVideoPlayer playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.cl_left;
      LinearLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      if (clLeft == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.txt_type;
      TextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.iv_follow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.btn_like;
      TextView btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      TextView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_collect;
      TextView btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.btn_share;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.img_detail_toggle;
      ImageView imgDetailToggle = ViewBindings.findChildViewById(rootView, id);
      if (imgDetailToggle == null) {
        break missingId;
      }

      // The root cast needs a FrameLayout; the other arguments follow the constructor's parameter
      // order.
      return new FragmentTiktokPlayerBinding((FrameLayout) rootView, playerView, clLeft, txtName, txtContent, rv, txtType, llRight, imgAvatar, ivFollow, btnLike, btnComment, btnCollect, btnShare, imgDetailToggle);
    }
    // Turns the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
