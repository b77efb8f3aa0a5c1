/*
 * Abstract binding for the item_novel_short row. It holds the LinearLayout root, the cover image,
 * the title text and the bindable MediaItem, which subclasses store through setItem. inflate and
 * bind both pass DataBindingUtil's default component. The framework uses the layout id
 * R.layout.item_novel_short to build the concrete binding.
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
 * Exposes the views of item_novel_short: a novel cover and title in a novel list. The subclass supplies setItem.
 */
public abstract class ItemNovelShortBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView ivCover;

  @NonNull
  public final android.widget.TextView tvName;

  @Bindable
  protected com.media.blued_app.entity.MediaItem mItem;

  public ItemNovelShortBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView ivCover, android.widget.TextView tvName) {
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
  public static ItemNovelShortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the row is added to root, so root must be non-null in that case. With
    // false, root only supplies layout parameters.
    return ViewDataBinding.<ItemNovelShortBinding>inflateInternal(inflater, R.layout.item_novel_short, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemNovelShortBinding bind(@NonNull View view) {
    // The view must be the root of an item_novel_short layout, because the cast takes whatever
    // binding is returned for that layout id.
    return (ItemNovelShortBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_novel_short);
  }
}
