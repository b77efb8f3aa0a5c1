/*
 * Binds fragment_key_fans_list, a PageRefreshLayout root around one RecyclerView. bind looks up
 * only the list, and the root doubles as pager. A missing list throws an exception naming its id.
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
import com.media.blued_app.R;

/**
 * Binding for fragment_key_fans_list: the paged list of actor groups.
 */
public final class FragmentKeyFansListBinding implements ViewBinding {
  @NonNull
  private final PageRefreshLayout rootView;

  @NonNull
  public final RecyclerView list;

  /**
   * pager is set to the root in the constructor, not looked up.
   */
  @NonNull
  public final PageRefreshLayout pager;

  private FragmentKeyFansListBinding(@NonNull PageRefreshLayout rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
    // Exposes the root under a second name, so refresh and paging calls through pager act on the
    // same object as getRoot.
    this.pager = rootView;
  }

  @Override
  @NonNull
  public PageRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyFansListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyFansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_key_fans_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyFansListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // list is the only child looked up, so it is the only id that can appear in the error.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The layout root must be a PageRefreshLayout, or this cast throws.
      return new FragmentKeyFansListBinding((PageRefreshLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
