/*
 * View binding for view_root, a FrameLayout root holding the page body and a ViewStub for the
 * loading frame. bind checks each required child in turn and reuses id, so the exception names
 * whichever lookup failed first. A missing child ends in NullPointerException rather than a
 * half-built binding.
 */
package com.media.common.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.app.main.res.R;

/**
 * Binding for view_root: the page body and the stub the loading frame is inflated from.
 */
public final class ViewRootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutBody;

  /**
   * The field keeps pointing at the stub; once a ViewStub is inflated it leaves the hierarchy, so
   * code that inflates it has to keep the view it returns.
   */
  @NonNull
  public final ViewStub loadingViewStub;

  private ViewRootBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutBody,
      @NonNull ViewStub loadingViewStub) {
    this.rootView = rootView;
    this.layoutBody = layoutBody;
    this.loadingViewStub = loadingViewStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added only on request, because inflating with attach true would hand
    // back the parent instead of the FrameLayout root.
    View root = inflater.inflate(R.layout.view_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRootBinding bind(@NonNull View rootView) {
    int id = R.id.layout_body;
    FrameLayout layoutBody = ViewBindings.findChildViewById(rootView, id);
    if (layoutBody != null) {
      // Reassigned before the lookup so that, if the stub is absent, the failure path below
      // reports this id.
      id = R.id.loading_view_stub;
      ViewStub loadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewStub != null) {
        return new ViewRootBinding((FrameLayout) rootView, layoutBody, loadingViewStub);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
