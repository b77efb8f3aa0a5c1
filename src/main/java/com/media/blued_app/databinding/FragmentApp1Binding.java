/*
 * Binds the fragment_app1 layout to final fields, with a PageRefreshLayout root wrapping a Banner,
 * a RatioLayout and a RecyclerView. bind looks up the banner and the ratio layout, takes the
 * refresh layout from the root without a lookup, and then finds the list. Any missing id throws a
 * NullPointerException naming it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.media.common.widget.RatioLayout;
import com.youth.banner.Banner;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class FragmentApp1Binding implements ViewBinding {
  @NonNull
  private final PageRefreshLayout rootView;

  @NonNull
  public final Banner bannerView;

  @NonNull
  public final RatioLayout fl;

  /**
   * Refers to the same object that getRoot returns, so either can be used.
   */
  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  private FragmentApp1Binding(@NonNull PageRefreshLayout rootView, @NonNull Banner bannerView,
      @NonNull RatioLayout fl, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.fl = fl;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
  }

  @Override
  @NonNull
  public PageRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApp1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApp1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApp1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.fl;
      RatioLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      // The root view itself is the refresh layout.
      PageRefreshLayout refreshLayout = (PageRefreshLayout) rootView;

      // The refresh-layout cast above has no id of its own and cannot take the missing-id path; if
      // the root is not a PageRefreshLayout it throws ClassCastException while id still holds the
      // fl id.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as refreshLayout.
      return new FragmentApp1Binding((PageRefreshLayout) rootView, bannerView, fl, refreshLayout,
          rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
