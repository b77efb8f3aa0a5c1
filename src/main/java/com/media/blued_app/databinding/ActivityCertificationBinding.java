/*
 * Binds the activity_certification layout, two text views and three buttons under a LinearLayout
 * root, to final typed fields. inflate always inflates without attaching, adds the view to the
 * parent itself when asked, and hands it to bind. bind resolves each child by id before it builds
 * the holder. A missing id stops binding with a NullPointerException that names the missing
 * resource.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActivityCertificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final Button btnChat;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnCopy;

  private ActivityCertificationBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLink, @NonNull TextView tvEmail, @NonNull Button btnChat, @NonNull Button btnAdd, @NonNull Button btnCopy) {
    this.rootView = rootView;
    this.tvLink = tvLink;
    this.tvEmail = tvEmail;
    this.btnChat = btnChat;
    this.btnAdd = btnAdd;
    this.btnCopy = btnCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout params derived from parent, and the add is left
    // to the branch below. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertificationBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so an early exit from the labelled block names the first
    // view not found. For example, if tv_link and tv_email resolve but btn_chat does not, the
    // message names btn_chat.
    int id;
    missingId: {
      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      Button btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the inflated root to be a
      // LinearLayout.
      return new ActivityCertificationBinding((LinearLayout) rootView, tvLink, tvEmail, btnChat, btnAdd, btnCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
