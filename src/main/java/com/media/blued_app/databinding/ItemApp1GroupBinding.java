/*
 * Finds the group row's title TextView, child RecyclerView and ad ImageView by id and keeps them
 * for the code that fills the row; nothing is bound here. inflate builds the item_app1_group
 * layout and passes its root to bind. bind looks up each required id in turn and throws a
 * NullPointerException that names the first id it cannot find. On success, callers set the text,
 * the adapter and the image through the public fields.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.media.blued_app.R;

/**
 * Binding for item_app1_group: the group name, its app grid and the group's ad.
 */
public final class ItemApp1GroupBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot. bind casts the given root view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv;

  @NonNull
  public final RecyclerView rvChild;

  @NonNull
  public final ImageView ivAd;

  private ItemApp1GroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tv,
      @NonNull RecyclerView rvChild, @NonNull ImageView ivAd) {
    this.rootView = rootView;
    this.tv = tv;
    this.rvChild = rvChild;
    this.ivAd = ivAd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApp1GroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only provides layout params. The root is
    // added separately below, which keeps the returned root the row itself.
    View root = inflater.inflate(R.layout.item_app1_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApp1GroupBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code, with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.rvChild;
      RecyclerView rvChild = ViewBindings.findChildViewById(rootView, id);
      if (rvChild == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      // This is reached only when all three views were found.
      return new ItemApp1GroupBinding((LinearLayout) rootView, tv, rvChild, ivAd);
    }
    // Turns the missing id into its resource name so the exception message identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
