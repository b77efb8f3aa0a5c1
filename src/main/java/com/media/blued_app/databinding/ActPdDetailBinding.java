/*
 * Wraps act_pd_detail, a CoordinatorLayout screen with an app bar, several text and image views, a
 * tag RecyclerView, a CheckBox, edit buttons, a LinearLayout, a second RecyclerView and a
 * FrameLayout. inflate inflates the layout without attaching it, adds it to the parent when asked
 * and calls bind. bind looks up all seventeen views in a fixed order and builds the binding only
 * if every one is found. The first missing id ends the search and is named in a
 * NullPointerException, so a changed layout fails at bind time rather than at first use.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.media.blued_app.R;

/**
 * Binding for act_pd_detail: movie-list header, favourite and edit controls, the ranked videos.
 */
public final class ActPdDetailBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, typed as the CoordinatorLayout that bind casts
   * to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final ImageView ivCover;
  @NonNull
  public final TextView txtTitle;
  @NonNull
  public final TextView tvClick;
  @NonNull
  public final TextView tvDesc;
  @NonNull
  public final ImageView ivUser;
  @NonNull
  public final TextView tvName;
  @NonNull
  public final ImageView ivAvatar;
  @NonNull
  public final RecyclerView rvTag;
  /**
   * A CheckBox, so its checked state, not just its clicks, is available to the screen.
   */
  @NonNull
  public final CheckBox btnFav;
  /**
   * The LinearLayout found under ll_edit; the three edit buttons are looked up from the root on
   * their own, not through this view.
   */
  @NonNull
  public final LinearLayout llEdit;
  @NonNull
  public final TextView btnOpenEdit;
  @NonNull
  public final TextView btnCloseEdit;
  @NonNull
  public final TextView btnDel;
  /**
   * Separate from rvTag; each RecyclerView is found by its own id.
   */
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final FrameLayout toolbar;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActPdDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull TextView tvTitle, @NonNull ImageView ivCover, @NonNull TextView txtTitle, @NonNull TextView tvClick, @NonNull TextView tvDesc, @NonNull ImageView ivUser, @NonNull TextView tvName, @NonNull ImageView ivAvatar, @NonNull RecyclerView rvTag, @NonNull CheckBox btnFav, @NonNull LinearLayout llEdit, @NonNull TextView btnOpenEdit, @NonNull TextView btnCloseEdit, @NonNull TextView btnDel, @NonNull RecyclerView rv, @NonNull FrameLayout toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.tvTitle = tvTitle;
    this.ivCover = ivCover;
    this.txtTitle = txtTitle;
    this.tvClick = tvClick;
    this.tvDesc = tvDesc;
    this.ivUser = ivUser;
    this.tvName = tvName;
    this.ivAvatar = ivAvatar;
    this.rvTag = rvTag;
    this.btnFav = btnFav;
    this.llEdit = llEdit;
    this.btnOpenEdit = btnOpenEdit;
    this.btnCloseEdit = btnCloseEdit;
    this.btnDel = btnDel;
    this.rv = rv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPdDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPdDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToParent true needs a non-null parent,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.act_pd_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPdDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; when a lookup breaks out, it names the failing view.
    int id = 0;
    // Labelled block: each null lookup breaks out of it, skips the constructor and falls through
    // to the throw.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the descendants of the root, so a view may sit at any depth
      // below it.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }
      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }
      id = R.id.tv_click;
      TextView tvClick = ViewBindings.findChildViewById(rootView, id);
      if (tvClick == null) {
        break missingId;
      }
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }
      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.rv_tag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }
      id = R.id.btn_fav;
      CheckBox btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }
      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }
      id = R.id.btn_open_edit;
      TextView btnOpenEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenEdit == null) {
        break missingId;
      }
      id = R.id.btn_close_edit;
      TextView btnCloseEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseEdit == null) {
        break missingId;
      }
      id = R.id.btn_del;
      TextView btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }
      // Looked up after the edit controls; if rv and an earlier view are both missing, only the
      // earlier one is reported.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }
      id = R.id.toolbar;
      FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the layout root is not a CoordinatorLayout.
      return new ActPdDetailBinding((CoordinatorLayout) rootView, appBar, tvTitle, ivCover, txtTitle, tvClick, tvDesc, ivUser, tvName, ivAvatar, rvTag, btnFav, llEdit, btnOpenEdit, btnCloseEdit, btnDel, rv, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
