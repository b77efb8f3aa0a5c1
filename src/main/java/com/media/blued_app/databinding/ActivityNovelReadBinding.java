/*
 * Holds direct references to every view of the novel reading screen, so callers skip repeated
 * lookups. Callers get an instance from inflate, which inflates the layout and hands its root to
 * bind, or they call bind on a tree that is already inflated. bind looks up each id through find
 * and passes the views to the private constructor in field order. An absent id stops binding with
 * a NullPointerException that names it, so this class and the layout must keep the same ids. Every
 * field is final and set once, so a binding stays tied to the one tree it was built from.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.media.blued_app.ui.mh.novel.AutoScrollView;

/**
 * Binding for activity_novel_read: the text, its menus, the font panel and the chapter drawer; root is the page under the drawer.
 */
public final class ActivityNovelReadBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout, because bind passes the root view in both slots;
   * getRoot() and drawerLayout are one DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AutoScrollView scroll;

  @NonNull
  public final TextView txt;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View darkMask;

  @NonNull
  public final FrameLayout titleRoot;

  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final TextView titleRight;

  @NonNull
  public final TextView btnPrevious;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final SeekBar brightness;

  @NonNull
  public final TextView btnList;

  @NonNull
  public final TextView btnAuth;

  @NonNull
  public final TextView btnDayOrNight;

  @NonNull
  public final TextView btnSettings;

  @NonNull
  public final LinearLayout fontSize;

  @NonNull
  public final TextView txtReduce;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtAdd;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final View color1;

  @NonNull
  public final View color2;

  @NonNull
  public final View color3;

  @NonNull
  public final View color4;

  @NonNull
  public final View color5;

  @NonNull
  public final ImageView ivDismiss;

  @NonNull
  public final RecyclerView rvChapter;

  /**
   * The arguments must arrive in field order. Adding a view means changing the field list, this
   * parameter list and the bind call together.
   */
  private ActivityNovelReadBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout root, @NonNull AutoScrollView scroll, @NonNull TextView txt, @NonNull TextView tvTip, @NonNull View darkMask, @NonNull FrameLayout titleRoot, @NonNull ImageView titleLeftIcon, @NonNull TextView titleRight, @NonNull TextView btnPrevious, @NonNull SeekBar progress, @NonNull TextView btnNext, @NonNull SeekBar brightness, @NonNull TextView btnList, @NonNull TextView btnAuth, @NonNull TextView btnDayOrNight, @NonNull TextView btnSettings, @NonNull LinearLayout fontSize, @NonNull TextView txtReduce, @NonNull TextView txtSize, @NonNull TextView txtAdd, @NonNull ImageView ivSwitch, @NonNull View color1, @NonNull View color2, @NonNull View color3, @NonNull View color4, @NonNull View color5, @NonNull ImageView ivDismiss, @NonNull RecyclerView rvChapter) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.root = root;
    this.scroll = scroll;
    this.txt = txt;
    this.tvTip = tvTip;
    this.darkMask = darkMask;
    this.titleRoot = titleRoot;
    this.titleLeftIcon = titleLeftIcon;
    this.titleRight = titleRight;
    this.btnPrevious = btnPrevious;
    this.progress = progress;
    this.btnNext = btnNext;
    this.brightness = brightness;
    this.btnList = btnList;
    this.btnAuth = btnAuth;
    this.btnDayOrNight = btnDayOrNight;
    this.btnSettings = btnSettings;
    this.fontSize = fontSize;
    this.txtReduce = txtReduce;
    this.txtSize = txtSize;
    this.txtAdd = txtAdd;
    this.ivSwitch = ivSwitch;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.ivDismiss = ivDismiss;
    this.rvChapter = rvChapter;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNovelReadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left detached and the caller must add it somewhere
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNovelReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below lets the inflater use parent for layout
    // params. bind still gets the layout's own root, not the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.activity_novel_read, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNovelReadBinding bind(@NonNull View rootView) {
    // The root must be a DrawerLayout or this cast throws ClassCastException. The find calls run
    // in argument order, so the first id missing from the tree is the one reported.
    return new ActivityNovelReadBinding((DrawerLayout) rootView,
        (DrawerLayout) rootView,
        find(rootView, R.id.root),
        find(rootView, R.id.scroll),
        find(rootView, R.id.txt),
        find(rootView, R.id.tv_tip),
        find(rootView, R.id.dark_mask),
        find(rootView, R.id.title_root),
        find(rootView, R.id.title_left_icon),
        find(rootView, R.id.title_right),
        find(rootView, R.id.btn_previous),
        find(rootView, R.id.progress),
        find(rootView, R.id.btn_next),
        find(rootView, R.id.brightness),
        find(rootView, R.id.btn_list),
        find(rootView, R.id.btn_auth),
        find(rootView, R.id.btn_day_or_night),
        find(rootView, R.id.btn_settings),
        find(rootView, R.id.font_size),
        find(rootView, R.id.txt_reduce),
        find(rootView, R.id.txt_size),
        find(rootView, R.id.txt_add),
        find(rootView, R.id.iv_switch),
        find(rootView, R.id.color1),
        find(rootView, R.id.color2),
        find(rootView, R.id.color3),
        find(rootView, R.id.color4),
        find(rootView, R.id.color5),
        find(rootView, R.id.iv_dismiss),
        find(rootView, R.id.rv_chapter));
  }

  /**
   * Looks up id anywhere under rootView, rootView itself included, and throws instead of returning
   * null. That is what lets every field be marked NonNull.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      // getResourceName turns the numeric id into its package:type/entry name, so the message says
      // which view is missing.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast is unchecked because T is erased. A view of the wrong type gets past this line and
    // fails with ClassCastException in bind, where it is handed to a constructor parameter of a
    // fixed type.
    return (T) view;
  }
}
