/*
 * Holds the four views of an item_movie_pd row (a LinearLayout, an ImageView, a TextView and a
 * CheckBox) and the MediaPdItem they display. Inflating and binding an existing view both go
 * through the deprecated overloads. Those pass the layout id and a component from DataBindingUtil
 * to ViewDataBinding, which builds the matching implementation. setItem is abstract, and the
 * implementing class both stores the item and watches it for changes.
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
 * Exposes the views of item_movie_pd: a movie list's cover, title and favourite button
 */
public abstract class ItemMoviePdBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout root;

  @NonNull
  public final android.widget.ImageView iv;

  @NonNull
  public final android.widget.TextView txt;

  /**
   * The implementing class only pushes the item's isFav value into this box; the shown code never
   * copies the box's state back into the item.
   */
  @NonNull
  public final android.widget.CheckBox btnFav;

  /**
   * Null until the implementing setItem assigns an item; getItem returns it unchecked.
   */
  @Bindable
  protected com.media.blued_app.entity.MediaPdItem mItem;

  public ItemMoviePdBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout root, android.widget.ImageView iv, android.widget.TextView txt, android.widget.CheckBox btnFav) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.iv = iv;
    this.txt = txt;
    this.btnFav = btnFav;
  }

  public abstract void setItem(@Nullable com.media.blued_app.entity.MediaPdItem item);

  @Nullable
  public com.media.blued_app.entity.MediaPdItem getItem() {
    return mItem;
  }

  /**
   * Uses DataBindingUtil's default component, null unless the app registered one.
   */
  @NonNull
  public static ItemMoviePdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a container.
   */
  @NonNull
  public static ItemMoviePdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMoviePdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates item_movie_pd and returns the binding that layout id maps to.
   */
  @Deprecated
  @NonNull
  public static ItemMoviePdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMoviePdBinding>inflateInternal(inflater, R.layout.item_movie_pd, root, attachToRoot, component);
  }

  /**
   * The view must come from item_movie_pd, because the layout id picks the binding that is
   * created.
   */
  @Deprecated
  public static ItemMoviePdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMoviePdBinding)bind(component, view, R.layout.item_movie_pd);
  }
}
