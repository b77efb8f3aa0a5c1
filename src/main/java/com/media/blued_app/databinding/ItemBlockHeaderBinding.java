/*
 * Holds the three TextViews of a block header layout under a LinearLayout root. The inflate
 * overloads inflate the layout, attach it on request and pass the root to bind. bind looks up
 * tv_title, tv_sub and txtMore in that order and throws a NullPointerException naming the first
 * one that is absent. ItemBlockBinding and ItemBlockVideoBinding call this bind on their included
 * header view.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for item_block_header: block title, subtitle and the more link.
 */
public final class ItemBlockHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final TextView tvSub;
  @NonNull
  public final TextView txtMore;

  private ItemBlockHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSub, @NonNull TextView txtMore) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSub = tvSub;
    this.txtMore = txtMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout params from XML against a
    // parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so the returned view is the header root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_block_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockHeaderBinding bind(@NonNull View rootView) {
    // The labeled block lets each failed lookup jump straight to the error path, with id still set
    // to the view that was missing.
    int id = 0;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_sub;
      TextView tvSub = ViewBindings.findChildViewById(rootView, id);
      if (tvSub == null) {
        break missingId;
      }
      id = R.id.txtMore;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      return new ItemBlockHeaderBinding((LinearLayout) rootView, tvTitle, tvSub, txtMore);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, so the
    // error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
