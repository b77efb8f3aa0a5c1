/*
 * Abstract binding for item_post_detail, exposing fifteen views of a post row and a bindable
 * PostItem. The subclass fills the author name and avatar, follow button text and state, content,
 * and like count from the item. The other views, including the two RecyclerViews, are only exposed
 * for the caller to set up. inflate and bind forward to deprecated overloads with the default
 * component, and those resolve the concrete binding by layout id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.media.blued_app.R;
import com.media.blued_app.entity.PostItem;

/**
 * Views of item_post_detail: the author line, title, text, tags, files, the unlock button and the like and share actions.
 */
public abstract class ItemPostDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final AppCompatButton btn1;

  /**
   * Its text and selected state come from the post user's follow flag in the subclass.
   */
  @NonNull
  public final TextView btnFocus;

  @NonNull
  public final TextView file;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Not bound from the item; the caller sets its adapter and data.
   */
  @NonNull
  public final RecyclerView layoutPostFile;

  @NonNull
  public final LinearLayout layoutUserInfo;

  @NonNull
  public final LinearLayout root;

  /**
   * Not bound from the item; the caller fills it.
   */
  @NonNull
  public final RecyclerView rvTagPost;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtTitle;

  /**
   * Shows the like count, and is selected when the item reports it is liked.
   */
  @NonNull
  public final TextView viewPraise;

  @NonNull
  public final TextView viewShare;

  @Bindable
  protected PostItem mItem;

  /**
   * The parameter order must match the order in which the subclass casts bindings[1] through
   * bindings[15]; a mismatch would fail the casts or put views in the wrong fields.
   */
  public ItemPostDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btn, AppCompatButton btn1, TextView btnFocus, TextView file, FrameLayout fl, ImageView ivAvatar, RecyclerView layoutPostFile, LinearLayout layoutUserInfo, LinearLayout root, RecyclerView rvTagPost, TextView tvName, TextView txtContent, TextView txtTitle, TextView viewPraise, TextView viewShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.btn1 = btn1;
    this.btnFocus = btnFocus;
    this.file = file;
    this.fl = fl;
    this.ivAvatar = ivAvatar;
    this.layoutPostFile = layoutPostFile;
    this.layoutUserInfo = layoutUserInfo;
    this.root = root;
    this.rvTagPost = rvTagPost;
    this.tvName = tvName;
    this.txtContent = txtContent;
    this.txtTitle = txtTitle;
    this.viewPraise = viewPraise;
    this.viewShare = viewShare;
  }

  public abstract void setItem(@Nullable PostItem item);

  @Nullable
  public PostItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root may be null only when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPostDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPostDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // component is typed Object and is passed on unchecked.
    return ViewDataBinding.<ItemPostDetailBinding>inflateInternal(inflater, R.layout.item_post_detail, root, attachToRoot, component);
  }

  @Deprecated
  public static ItemPostDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be an item_post_detail root, because the cast takes the binding returned for
    // that layout id.
    return (ItemPostDetailBinding)bind(component, view, R.layout.item_post_detail);
  }
}
