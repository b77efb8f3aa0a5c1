/*
 * Binds dialog_subscribe: under a LinearLayout root it finds a close icon, an avatar image, a name
 * text, a list and a button, and keeps them in final fields. Callers inflate through this class or
 * pass an inflated root to bind, and either way all five views must exist or no binding is built.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogSubscribeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * The binding only holds this RecyclerView. No adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Button btn;

  private DialogSubscribeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDismiss, @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull RecyclerView rv, @NonNull Button btn) {
    this.rootView = rootView;
    this.ivDismiss = ivDismiss;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.rv = rv;
    this.btn = btn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves attachment to the lines below, so bind sees the same view whether
    // or not it was added. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Views are searched in the order iv_dismiss, iv_avatar, tv_name, rv, btn. If tv_name is
    // absent, id equals R.id.tv_name when the break fires, and rv and btn are skipped.
    missingId: {
      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.btn;
      // Declared as Button, so a view with id btn of an unrelated class fails this assignment with
      // ClassCastException.
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      return new DialogSubscribeBinding((LinearLayout) rootView, ivDismiss, ivAvatar, tvName, rv, btn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
