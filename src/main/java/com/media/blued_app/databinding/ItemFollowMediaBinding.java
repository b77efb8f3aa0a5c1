/*
 * Holds the cover and name views of a row showing a followed creator's video, and the bound
 * MediaItem. The overloads without a component use DataBindingUtil.getDefaultComponent() and pass
 * it to the deprecated overloads. Those inflate or bind R.layout.item_follow_media through
 * ViewDataBinding and cast the result to this type. The subclass stores the item and writes the
 * views.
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

import com.media.blued_app.R;
import com.media.blued_app.entity.MediaItem;

/**
 * Exposes the views of item_follow_media: a video of a followed creator: cover and title.
 */
public abstract class ItemFollowMediaBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  /**
   * This field changes only through the subclass's setItem; getItem returns it as stored.
   */
  @Bindable
  protected MediaItem mItem;

  public ItemFollowMediaBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivCover, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable MediaItem item);

  @Nullable
  public MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFollowMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The global default component may be null and is passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFollowMediaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFollowMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_follow_media into root and returns the binding created for
    // that layout id.
    return ViewDataBinding.<ItemFollowMediaBinding>inflateInternal(inflater, R.layout.item_follow_media, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemFollowMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout resolves to an ItemFollowMediaBinding.
    return (ItemFollowMediaBinding)bind(component, view, R.layout.item_follow_media);
  }
}
