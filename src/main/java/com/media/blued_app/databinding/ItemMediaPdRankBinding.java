/*
 * Gives typed access to the item_media_pd_rank layout: a root LinearLayout with TextViews
 * tvNumber, txt and tvTags and ImageViews ivSelect and iv, plus the MediaItem they display. The
 * inflate and bind factories all delegate to four-argument forms that use the default binding
 * component. The concrete subclass implements setItem, and getItem returns what it stored.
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
 * Exposes the views of item_media_pd_rank: rank number or select mark, cover, title and tags of a video in a movie list.
 */
public abstract class ItemMediaPdRankBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.TextView tvNumber;

  @NonNull
  public final android.widget.ImageView ivSelect;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView txt;

  @NonNull
  public final android.widget.TextView tvTags;

  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  /**
   * _localFieldCount is 0 from the subclass in this package, so no observable fields are watched.
   * Each of the five child views and the root is assigned once here, in the same order as the
   * bindings array the subclass reads.
   */
  public ItemMediaPdRankBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.TextView tvNumber, android.widget.ImageView ivSelect, android.widget.ImageView iv, android.widget.TextView txt, android.widget.TextView tvTags) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tvNumber = tvNumber;
    this.ivSelect = ivSelect;
    this.iv = iv;
    this.txt = txt;
    this.tvTags = tvTags;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaItem item);

  /**
   * Returns null until setItem is called, and null after setItem(null).
   */
  @Nullable
  public com.media.blued_app.entity.MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMediaPdRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMediaPdRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view is detached and gets no parent layout parameters.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMediaPdRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMediaPdRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate overloads all end here; inflateInternal inflates item_media_pd_rank by resource
    // id and returns its binding.
    return ViewDataBinding.<ItemMediaPdRankBinding>inflateInternal(inflater, R.layout.item_media_pd_rank, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMediaPdRankBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMediaPdRankBinding)bind(component, view, R.layout.item_media_pd_rank);
  }
}
