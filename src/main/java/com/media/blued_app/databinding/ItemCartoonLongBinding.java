/*
 * Base data-binding class for a row with a LinearLayout root, an ImageView and a TextView, bound
 * to a MediaItem. The generated subclass supplies setItem and performs the view updates. inflate
 * and bind both use DataBindingUtil's default component and cast the binding that ViewDataBinding
 * returns for item_cartoon_long.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Exposes the views of item_cartoon_long: a cartoon cover and title in a cartoon list. The subclass supplies setItem.
 */
public abstract class ItemCartoonLongBinding extends ViewDataBinding {
  /**
   * This is the layout's root view itself, taken from slot 0 of the mapped bindings.
   */
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Written only through the subclass's setItem. getItem returns the same reference.
   */
  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  public ItemCartoonLongBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView ivCover, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivCover = ivCover;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaItem item);

  @Nullable
  public com.media.blued_app.entity.MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCartoonLongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates item_cartoon_long and returns the binding created for that layout, optionally
    // attached to root.
    return ViewDataBinding.<ItemCartoonLongBinding>inflateInternal(inflater, R.layout.item_cartoon_long, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemCartoonLongBinding bind(@NonNull View view) {
    // Binds an already inflated view, using item_cartoon_long as the layout id that selects the
    // binding class.
    return (ItemCartoonLongBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_cartoon_long);
  }
}
