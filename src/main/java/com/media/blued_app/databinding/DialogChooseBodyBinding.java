/*
 * Holds the six child views of dialog_choose_body under its FrameLayout root: a button, a close
 * icon, a plain outside view and three RecyclerViews. inflate creates the tree and bind resolves
 * each child in declaration order, so the binding exists only if every one is found, and its
 * fields never change after that.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for dialog_choose_body: the chosen tags over the menu of groups and the tags of the checked group.
 */
public final class DialogChooseBodyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btn;

  @NonNull
  public final ImageView ivDismiss;

  /**
   * Typed as plain View, so any widget with the id outside_view passes the class check in bind.
   */
  @NonNull
  public final View outsideView;

  /**
   * The three lists share the RecyclerView type and differ only by id, so swapped ids in the
   * layout would bind them to the wrong fields without any error.
   */
  @NonNull
  public final RecyclerView rvChild;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final RecyclerView rvSelector;

  private DialogChooseBodyBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btn, @NonNull ImageView ivDismiss, @NonNull View outsideView, @NonNull RecyclerView rvChild, @NonNull RecyclerView rvMenu, @NonNull RecyclerView rvSelector) {
    this.rootView = rootView;
    this.btn = btn;
    this.ivDismiss = ivDismiss;
    this.outsideView = outsideView;
    this.rvChild = rvChild;
    this.rvMenu = rvMenu;
    this.rvSelector = rvSelector;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never hands the view to parent. The explicit addView below is the only
    // attachment, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_choose_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseBodyBinding bind(@NonNull View rootView) {
    int id;
    // Six checks, each assigning id before searching. The block ends either in the return or in a
    // break that leaves id on the first view not found, for example rv_menu when btn through
    // rv_child are present.
    missingId: {
      id = R.id.btn;
      AppCompatButton btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView ivDismiss = ViewBindings.findChildViewById(rootView, id);
      if (ivDismiss == null) {
        break missingId;
      }

      id = R.id.outside_view;
      View outsideView = ViewBindings.findChildViewById(rootView, id);
      if (outsideView == null) {
        break missingId;
      }

      id = R.id.rv_child;
      RecyclerView rvChild = ViewBindings.findChildViewById(rootView, id);
      if (rvChild == null) {
        break missingId;
      }

      id = R.id.rv_menu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.rv_selector;
      RecyclerView rvSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvSelector == null) {
        break missingId;
      }

      return new DialogChooseBodyBinding((FrameLayout) rootView, btn, ivDismiss, outsideView, rvChild, rvMenu, rvSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
