/*
 * Holds the views of a block layout: a LinearLayout root with an included header and a
 * RecyclerView. inflate inflates the layout without attaching it, adds the view to the parent when
 * asked, and hands the root to bind. bind looks up each child by id and builds the header's own
 * binding from the header view. A header that lacks one of its children therefore fails inside
 * that nested bind.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for item_block: header and the nested list.
 */
public final class ItemBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemBlockHeaderBinding header;
  @NonNull
  public final RecyclerView rv;

  private ItemBlockBinding(@NonNull LinearLayout rootView, @NonNull ItemBlockHeaderBinding header, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.header = header;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.item_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. After a break it names the first child
    // that was not found.
    int id = 0;
    missingId: {
      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // This throws its own NullPointerException if the header view lacks tv_title, tv_sub or
      // txtMore.
      ItemBlockHeaderBinding header = ItemBlockHeaderBinding.bind(headerView);
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemBlockBinding((LinearLayout) rootView, header, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
