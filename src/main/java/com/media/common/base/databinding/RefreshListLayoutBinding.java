/*
 * View binding for refresh_list_layout, whose root view is itself the paging refresh layout.
 * inflate builds the view tree and hands it to bind. bind looks up the list child and wraps both
 * views in a binding. The root appears twice, as getRoot() and as pager, because the layout has no
 * separate wrapper around it.
 */
package com.media.common.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.media.app.main.res.R;

/**
 * Binding for refresh_list_layout: the paging refresh layout (also the root) and its list.
 */
public final class RefreshListLayoutBinding implements ViewBinding {
  @NonNull
  private final PageRefreshLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final PageRefreshLayout pager;

  @NonNull
  public final RecyclerView list;

  private RefreshListLayoutBinding(@NonNull PageRefreshLayout rootView, @NonNull PageRefreshLayout pager,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.pager = pager;
    this.list = list;
  }

  @Override
  @NonNull
  public PageRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards matters because inflating with
    // attach true would return the parent, not the layout root that bind casts.
    View root = inflater.inflate(R.layout.refresh_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshListLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.list;
    RecyclerView list = ViewBindings.findChildViewById(rootView, id);
    if (list != null) {
      // The cast assumes the view given to bind is the layout's PageRefreshLayout root; any other
      // view fails here with ClassCastException.
      PageRefreshLayout pager = (PageRefreshLayout) rootView;
      return new RefreshListLayoutBinding(pager, pager, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
