/*
 * Binds fragment_filter, rooted in a FrameLayout, to its app bar, the filter list, the toolbar row
 * and the filter icon. inflate inflates the layout and passes the result to bind, which checks
 * each id in turn and throws if one is absent. The returned binding only holds references, and all
 * behaviour belongs to the caller.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.media.blued_app.R;

/**
 * Binding for fragment_filter: the filter rows in a collapsing bar, the toolbar with the filter toggle.
 */
public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout ablMine;
  @NonNull
  public final RecyclerView rv;
  @NonNull
  public final LinearLayout toolbar;
  @NonNull
  public final ImageView ivFilter;

  private FragmentFilterBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout ablMine, @NonNull RecyclerView rv, @NonNull LinearLayout toolbar, @NonNull ImageView ivFilter) {
    this.rootView = rootView;
    this.ablMine = ablMine;
    this.rv = rv;
    this.toolbar = toolbar;
    this.ivFilter = ivFilter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done separately through
    // addView.
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    // The initial 0 is always overwritten before any break, so the error path never reports it.
    int id = 0;
    // The lookups run in declaration order, so when several views are missing only the first one,
    // the app bar, is reported.
    missingId: {
      id = R.id.abl_mine;
      AppBarLayout ablMine = ViewBindings.findChildViewById(rootView, id);
      if (ablMine == null) {
        break missingId;
      }
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }
      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new FragmentFilterBinding((FrameLayout) rootView, ablMine, rv, toolbar, ivFilter);
    }
    // getResourceName throws its own exception if id is not a valid resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
