/*
 * Base data-binding class for a chapter row: a LinearLayout root and two TextViews, bound to a
 * ChapterItem. The generated subclass implements setItem and writes the views. inflate and bind
 * use the default component and cast what ViewDataBinding returns for the item_chapter layout.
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
 * Exposes the views of item_chapter: a chapter row with its name and its lock (coins or VIP). The subclass supplies setItem.
 */
public abstract class ItemChapterBinding extends ViewDataBinding {
  /**
   * This is the root view, passed in from slot 0 of the mapped bindings.
   */
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvLock;

  /**
   * Set only through the subclass's setItem. getItem returns this same reference.
   */
  @Bindable
  protected com.media.blued_app.entity.ChapterItem mItem;

  public ItemChapterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.TextView tvName, android.widget.TextView tvLock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tvName = tvName;
    this.tvLock = tvLock;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.ChapterItem item);

  @Nullable
  public com.media.blued_app.entity.ChapterItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates item_chapter with the default component, attaching it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemChapterBinding>inflateInternal(inflater, R.layout.item_chapter, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemChapterBinding bind(@NonNull View view) {
    // Binds an existing view, using item_chapter as the layout id that picks the binding class.
    return (ItemChapterBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_chapter);
  }
}
