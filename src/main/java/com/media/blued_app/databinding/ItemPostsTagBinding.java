/*
 * Abstract binding for the item_posts_tag row, exposing a single name TextView and the TagItem
 * last set on it. Its static methods inflate the layout, or bind an inflated view, through the
 * default DataBindingComponent. They return the generated subclass, which fills in setItem.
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
import com.media.blued_app.entity.TagItem;

/**
 * Exposes the views of item_posts_tag: a posts tag: its name, selected state on the text.
 */
public abstract class ItemPostsTagBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvName;

  /**
   * Null until the subclass's setItem stores an item.
   */
  @Bindable
  protected TagItem mItem;

  public ItemPostsTagBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  public abstract void setItem(@Nullable TagItem item);

  @Nullable
  public TagItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPostsTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPostsTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPostsTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns a new binding; the row view is added to root only if attachToRoot is true.
    return ViewDataBinding.<ItemPostsTagBinding>inflateInternal(inflater, R.layout.item_posts_tag, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPostsTagBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which generated binding the library builds, so the view must come from
    // item_posts_tag.
    return (ItemPostsTagBinding)bind(component, view, R.layout.item_posts_tag);
  }
}
