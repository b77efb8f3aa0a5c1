/*
 * Holds typed references to the dialog_read_alarm layout's ConstraintLayout root and six required
 * children: a button, an inner ConstraintLayout, a dismiss image, a plain View, a RecyclerView and
 * a title TextView. Both inflate overloads inflate that layout and delegate to bind. bind checks
 * the ids in field order and either builds the unchanging holder or throws with the resource name
 * of the first missing id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class DialogReadAlarmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ConstraintLayout clAuth;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final View outsideView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  private DialogReadAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btn,
      @NonNull ConstraintLayout clAuth, @NonNull ImageView ivDismiss, @NonNull View outsideView,
      @NonNull RecyclerView rv, @NonNull TextView title) {
    this.rootView = rootView;
    this.btn = btn;
    this.clAuth = clAuth;
    this.ivDismiss = ivDismiss;
    this.outsideView = outsideView;
    this.rv = rv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so no parent supplies LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_read_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadAlarmBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.clAuth;
      ConstraintLayout clAuth = ViewBindings.findChildViewById(rootView, id);
      if (clAuth == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      // Underscored ids map to camel-case fields, so outside_view fills outsideView, just as
      // iv_dismiss fills ivDismiss.
      id = R.id.outside_view;
      View outsideView = ViewBindings.findChildViewById(rootView, id);
      if (outsideView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The title id is read from androidx.media's R class rather than the app's, so the lookup
      // works only while that constant matches the id set on this TextView in the layout.
      id = androidx.media.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All six lookups returned views, so every argument passed here is non-null, as the
      // constructor's annotations require.
      return new DialogReadAlarmBinding((ConstraintLayout) rootView, btn, clAuth, ivDismiss,
          outsideView, rv, title);
    }
    // This resolves the id held at the failing check; with btn, clAuth and iv_dismiss present but
    // outside_view absent, the exception names outside_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
