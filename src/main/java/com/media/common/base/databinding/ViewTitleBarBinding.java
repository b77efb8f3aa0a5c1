/*
 * View binding for view_title_bar, a ConstraintLayout holding a left icon and two text views. Only
 * the three-argument inflate exists, so callers always give a parent and choose whether to attach.
 * bind resolves title_left_icon, tv_title and title_right in that order. It throws
 * NullPointerException naming the first one that is absent. The root is cast and exposed both as
 * getRoot() and as titleLayout.
 */
package com.media.common.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.app.main.res.R;

/**
 * Binding for view_title_bar: back icon, title and the right-hand button of a page's title bar.
 */
public final class ViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from rootView in the constructor; it needs no lookup of its own.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleRight;

  private ViewTitleBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView titleLeftIcon,
      @NonNull TextView tvTitle, @NonNull TextView titleRight) {
    this.rootView = rootView;
    this.titleLayout = rootView;
    this.titleLeftIcon = titleLeftIcon;
    this.tvTitle = tvTitle;
    this.titleRight = titleRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added only on request, since inflating with attach
    // true would return the parent, not the title bar root that bind casts.
    View root = inflater.inflate(R.layout.view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBarBinding bind(@NonNull View rootView) {
    int id = R.id.title_left_icon;
    ImageView titleLeftIcon = ViewBindings.findChildViewById(rootView, id);
    if (titleLeftIcon != null) {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle != null) {
        // The last id tried; if title_right is missing, the thrown message names it.
        id = R.id.title_right;
        TextView titleRight = ViewBindings.findChildViewById(rootView, id);
        if (titleRight != null) {
          return new ViewTitleBarBinding((ConstraintLayout) rootView, titleLeftIcon, tvTitle, titleRight);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
