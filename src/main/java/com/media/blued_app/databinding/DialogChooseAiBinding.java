/*
 * Gives a dialog its LinearLayout root and its three child views from dialog_choose_ai. Callers
 * inflate through this class or pass an already inflated root to bind, then read the final fields.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.media.client.res.main.R;

/**
 * Binding for dialog_choose_ai: the model list with a close icon and a confirm button.
 */
public final class DialogChooseAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AppCompatButton, so the assignment in bind needs the view with id btn to be that
   * class or a subclass of it.
   */
  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final RecyclerView rv;

  private DialogChooseAiBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btn, @NonNull ImageView ivDismiss, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btn = btn;
    this.ivDismiss = ivDismiss;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument overload, parent is null and nothing is attached. With attachToParent
    // true the caller must supply a parent, since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_choose_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseAiBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn, iv_dismiss, rv. A break skips the constructor and carries the current id to
    // the error below. Example: a layout without iv_dismiss throws with that name, and rv is not
    // looked up.
    missingId: {
      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new DialogChooseAiBinding((LinearLayout) rootView, btn, ivDismiss, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
