/*
 * Gives typed access to the item_media_pd layout: a root LinearLayout holding an ImageView and a
 * TextView, plus the MediaItem shown in them. The inflate and bind factories all delegate to
 * four-argument forms that take the default binding component. The concrete subclass implements
 * setItem, and getItem reads back the stored item.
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
 * Exposes the views of item_media_pd: a video cover and title in a movie list.
 */
public abstract class ItemMediaPdBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView txt;

  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  /**
   * The subclass in this package passes 0 for _localFieldCount, meaning no observable fields are
   * watched. Each view reference is set once and stays final.
   */
  public ItemMediaPdBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView iv, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iv = iv;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaItem item);

  /**
   * Returns null before the first setItem call or after setItem(null).
   */
  @Nullable
  public com.media.blued_app.entity.MediaItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMediaPdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMediaPdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent returns a detached view inflated without parent layout parameters.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMediaPdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMediaPdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate overloads converge here; inflateInternal builds item_media_pd from its resource
    // id and returns the matching binding.
    return ViewDataBinding.<ItemMediaPdBinding>inflateInternal(inflater, R.layout.item_media_pd, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemMediaPdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMediaPdBinding)bind(component, view, R.layout.item_media_pd);
  }
}
