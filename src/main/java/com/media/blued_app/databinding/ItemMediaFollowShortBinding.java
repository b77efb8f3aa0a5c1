/*
 * Declares the typed holder for item_media_follow_short: the LinearLayout root, a cover ImageView,
 * a title TextView and the bindable MediaItem shown in them. Both shorter inflate overloads
 * delegate to the four-argument one, which passes R.layout.item_media_follow_short to
 * ViewDataBinding. bind reaches the same lookup through the default component.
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

/**
 * Exposes the views of item_media_follow_short: a followed creator's short video.
 */
public abstract class ItemMediaFollowShortBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvTitle;

  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  public ItemMediaFollowShortBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView ivCover, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
  }

  /**
   * The subclass stores the item, notifies listeners on this binding and schedules a rebind.
   */
  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaItem item);

  @Nullable
  public com.media.blued_app.entity.MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMediaFollowShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMediaFollowShortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false. The root's layout attributes are therefore
    // not turned into layout parameters until the row is added to a parent.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMediaFollowShortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMediaFollowShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMediaFollowShortBinding>inflateInternal(inflater, R.layout.item_media_follow_short, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMediaFollowShortBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's binding was built for R.layout.item_media_follow_short.
    return (ItemMediaFollowShortBinding)bind(component, view, R.layout.item_media_follow_short);
  }
}
