/*
 * Holds typed references to the empty-state text and the list of act_cache. Both inflate overloads
 * end in bind, which requires both views and the LinearLayout root. The binding keeps only these
 * references and has no state of its own.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

public final class ActCacheBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RecyclerView rv;

  private ActCacheBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmpty, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActCacheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The explicit addView below attaches the view when
    // asked, and with a null parent that flag must be false.
    View root = inflater.inflate(R.layout.act_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActCacheBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. If tv_empty is present but rv is not, id holds R.id.rv when
    // the block breaks, and the exception names rv.
    missingId: {
      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new ActCacheBinding((LinearLayout) rootView, tvEmpty, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
