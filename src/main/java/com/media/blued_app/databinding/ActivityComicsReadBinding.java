/*
 * Binds the activity_comics_read layout to its reading list, top and bottom menus, page controls
 * and chapter drawer list. The DrawerLayout root serves as both rootView and drawerLayout. inflate
 * inflates unattached, adds the view to a parent when asked, and passes it to bind. bind resolves
 * the sixteen children through find in argument order, so the first missing id is the one
 * reported.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.media.blued_app.R;
import com.media.blued_app.ui.mh.comics.AutoRunRecyclerView;

/**
 * Binding for activity_comics_read: the image list, its top and bottom menus and the chapter drawer.
 */
public final class ActivityComicsReadBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Typed as AutoRunRecyclerView, so the view with id rv must be that class or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AutoRunRecyclerView rv;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleRight;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final TextView btnPrevious;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView vertical;

  @NonNull
  public final TextView horizontal;

  @NonNull
  public final TextView btnAuth;

  @NonNull
  public final TextView btnList;

  @NonNull
  public final RecyclerView rvChapter;

  /**
   * Private, so it is built only by bind, after every find call has returned a non-null view.
   */
  private ActivityComicsReadBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull AutoRunRecyclerView rv, @NonNull LinearLayout layoutTop, @NonNull ImageView titleLeftIcon, @NonNull TextView tvTitle, @NonNull TextView titleRight, @NonNull LinearLayout layoutBottom, @NonNull TextView btnPrevious, @NonNull TextView tvCurrent, @NonNull TextView tvTotal, @NonNull SeekBar progress, @NonNull TextView btnNext, @NonNull TextView vertical, @NonNull TextView horizontal, @NonNull TextView btnAuth, @NonNull TextView btnList, @NonNull RecyclerView rvChapter) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.rv = rv;
    this.layoutTop = layoutTop;
    this.titleLeftIcon = titleLeftIcon;
    this.tvTitle = tvTitle;
    this.titleRight = titleRight;
    this.layoutBottom = layoutBottom;
    this.btnPrevious = btnPrevious;
    this.tvCurrent = tvCurrent;
    this.tvTotal = tvTotal;
    this.progress = progress;
    this.btnNext = btnNext;
    this.vertical = vertical;
    this.horizontal = horizontal;
    this.btnAuth = btnAuth;
    this.btnList = btnList;
    this.rvChapter = rvChapter;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComicsReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComicsReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_comics_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComicsReadBinding bind(@NonNull View rootView) {
    // The root is passed twice because the DrawerLayout is itself the drawerLayout field. It needs
    // no lookup, but the cast fails if the root is of another type.
    return new ActivityComicsReadBinding((DrawerLayout) rootView,
        (DrawerLayout) rootView,
        find(rootView, R.id.rv),
        find(rootView, R.id.layout_top),
        find(rootView, R.id.title_left_icon),
        find(rootView, R.id.tv_title),
        find(rootView, R.id.title_right),
        find(rootView, R.id.layout_bottom),
        find(rootView, R.id.btn_previous),
        find(rootView, R.id.tv_current),
        find(rootView, R.id.tv_total),
        find(rootView, R.id.progress),
        find(rootView, R.id.btn_next),
        find(rootView, R.id.vertical),
        find(rootView, R.id.horizontal),
        find(rootView, R.id.btn_auth),
        find(rootView, R.id.btn_list),
        find(rootView, R.id.rv_chapter));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // Searches the root's subtree, including the root itself, and returns the first view that has
    // this id.
    View view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName turns the numeric id into its resource name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast is unchecked, and the real type check happens in bind, where the value is passed as
    // a typed argument.
    return (T) view;
  }
}
