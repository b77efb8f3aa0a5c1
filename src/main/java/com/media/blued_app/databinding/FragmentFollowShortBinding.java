/*
 * Binds fragment_follow_short, whose root is a PageRefreshLayout holding the followed list, a
 * frame and the user list. bind finds the three children by id, and the constructor exposes the
 * root itself as refreshLayout. A missing child stops binding with an exception naming its id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.drake.brv.PageRefreshLayout;
import com.media.blued_app.R;

/**
 * Binding for fragment_follow_short: the followed creators (rv) over their videos (fl), or the
 * recommended creators (rvUser), under pull-to-refresh.
 */
public final class FragmentFollowShortBinding implements ViewBinding {
  @NonNull
  private final PageRefreshLayout rootView;

  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final RecyclerView rvUser;

  private FragmentFollowShortBinding(@NonNull PageRefreshLayout rootView, @NonNull RecyclerView rv,
      @NonNull FrameLayout fl, @NonNull RecyclerView rvUser) {
    this.rootView = rootView;
    // refreshLayout is the same object as the root, so it needs no lookup, and paging or refresh
    // calls on it act on the whole screen.
    this.refreshLayout = rootView;
    this.rv = rv;
    this.fl = fl;
    this.rvUser = rvUser;
  }

  @Override
  @NonNull
  public PageRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowShortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_follow_short, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowShortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv;
      // Lookups start below the root, which is why the root itself is not searched for an id.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }
      id = R.id.rvUser;
      RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }
      // Only three views are looked up. The fourth field comes from the root cast, which requires
      // a PageRefreshLayout root.
      return new FragmentFollowShortBinding((PageRefreshLayout) rootView, rv, fl, rvUser);
    }
    // The message carries the full resource name of the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
