/*
 * Binds the frame, header row and back icon of the stand-alone player screen to final fields.
 * inflate inflates the layout without attaching and calls bind. bind checks the three ids in order
 * and stops at the first one absent, throwing a NullPointerException that names it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for activity_tiktok. The stand-alone short-video player: the pager's container and a back button over it.
 */
public final class ActivityTiktokBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView titleLeftIcon;

  private ActivityTiktokBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fl, @NonNull LinearLayout header, @NonNull ImageView titleLeftIcon) {
    this.rootView = rootView;
    this.fl = fl;
    this.header = header;
    this.titleLeftIcon = titleLeftIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTiktokBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTiktokBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching keeps the returned view the layout root. The manual addView below runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tiktok, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTiktokBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title_left_icon;
      ImageView titleLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleLeftIcon == null) {
        break missingId;
      }

      // These ids are searched only among the root's descendants, never the root itself, and the
      // root must be a FrameLayout for this cast.
      return new ActivityTiktokBinding((FrameLayout) rootView, fl, header, titleLeftIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
