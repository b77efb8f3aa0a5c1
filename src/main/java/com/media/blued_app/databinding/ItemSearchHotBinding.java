/*
 * Gives typed access to the two views of the item_search_hot layout, a FrameLayout root and its
 * TextView, together with the TagItem bound to them. Every inflate overload ends in the
 * four-argument one, which hands R.layout.item_search_hot to inflateInternal. Every bind overload
 * ends in the two-argument one, which checks the view against the same layout. Both fall back to
 * the default binding component when none is given, and the concrete subclass decides how setItem
 * fills the views.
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
 * Exposes the views of item_search_hot: a hot search word
 */
public abstract class ItemSearchHotBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout root;

  @NonNull
  public final android.widget.TextView txt;

  @Bindable
  protected com.media.blued_app.entity.TagItem mItem;

  public ItemSearchHotBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout root, android.widget.TextView txt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.txt = txt;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.TagItem item);

  @Nullable
  public com.media.blued_app.entity.TagItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToRoot false, so the caller must add the returned
    // root view to a container itself.
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchHotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSearchHotBinding>inflateInternal(inflater, R.layout.item_search_hot, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemSearchHotBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchHotBinding)bind(component, view, R.layout.item_search_hot);
  }
}
