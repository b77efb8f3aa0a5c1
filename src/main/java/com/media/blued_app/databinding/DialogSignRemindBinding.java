/*
 * Resolves four children of dialog_sign_remind under a FrameLayout root and keeps them in final
 * fields. The only inflate overload takes a parent and an attach flag, and bind can also wrap a
 * view inflated elsewhere.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for dialog_sign_remind: close icon, the go-sign button with its text and the gradient
 * title.
 */
public final class DialogSignRemindBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any widget with id btnGo. Its label is a separate
   * TextView, btnGoText.
   */
  @NonNull
  public final View btnGo;

  @NonNull
  public final TextView btnGoText;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvGoEn;

  private DialogSignRemindBinding(@NonNull FrameLayout rootView, @NonNull View btnGo,
      @NonNull TextView btnGoText, @NonNull ImageView ivClose, @NonNull TextView tvGoEn) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnGoText = btnGoText;
    this.ivClose = ivClose;
    this.tvGoEn = tvGoEn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Callers without a parent pass null and false. attachToParent true needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_sign_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignRemindBinding bind(@NonNull View rootView) {
    int id;
    // These ids are written in camelCase in R.id. Lookups run btnGo, btnGoText, ivClose, tvGoEn,
    // and the first null breaks out with id on that view.
    missingId: {
      id = R.id.btnGo;
      View btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.btnGoText;
      TextView btnGoText = ViewBindings.findChildViewById(rootView, id);
      if (btnGoText == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvGoEn;
      TextView tvGoEn = ViewBindings.findChildViewById(rootView, id);
      if (tvGoEn == null) {
        break missingId;
      }

      return new DialogSignRemindBinding((FrameLayout) rootView, btnGo, btnGoText, ivClose, tvGoEn);
    }
    // Reached only through a break. getResourceName turns the id left from the failed step into
    // its full name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
