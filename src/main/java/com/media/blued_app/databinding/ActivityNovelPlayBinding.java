/*
 * Binds the activity_novel_play layout to its title bar, cover, seek bar, playback controls and
 * chapter drawer list. The DrawerLayout root is both rootView and drawerLayout. inflate inflates
 * unattached, adds the view to the parent when asked, and calls bind. bind resolves the thirteen
 * children through find in argument order. The first id not found ends binding with a
 * NullPointerException naming it.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.media.blued_app.R;
import com.zhenplay.customseekbar.app_kotlin.CustomSeekBar;
import moe.codeest.enviews.ENPlayView;

/**
 * Binding for activity_novel_play: cover, seek bar, play controls and the chapter drawer.
 */
public final class ActivityNovelPlayBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView titleLeftIcon;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView titleRight;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtName;

  /**
   * Typed as CustomSeekBar, so seek_bar must be that class or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CustomSeekBar seekBar;

  @NonNull
  public final ImageView ivRewind;

  /**
   * Typed as ENPlayView, so an iv_start of another class makes bind throw a ClassCastException.
   */
  @NonNull
  public final ENPlayView ivStart;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final TextView btnList;

  @NonNull
  public final TextView btnAlarm;

  @NonNull
  public final TextView btnSpeed;

  @NonNull
  public final RecyclerView rvChapter;

  private ActivityNovelPlayBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull ImageView titleLeftIcon, @NonNull TextView tvTitle, @NonNull TextView titleRight, @NonNull ImageView imgCover, @NonNull TextView txtName, @NonNull CustomSeekBar seekBar, @NonNull ImageView ivRewind, @NonNull ENPlayView ivStart, @NonNull ImageView ivForward, @NonNull TextView btnList, @NonNull TextView btnAlarm, @NonNull TextView btnSpeed, @NonNull RecyclerView rvChapter) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.titleLeftIcon = titleLeftIcon;
    this.tvTitle = tvTitle;
    this.titleRight = titleRight;
    this.imgCover = imgCover;
    this.txtName = txtName;
    this.seekBar = seekBar;
    this.ivRewind = ivRewind;
    this.ivStart = ivStart;
    this.ivForward = ivForward;
    this.btnList = btnList;
    this.btnAlarm = btnAlarm;
    this.btnSpeed = btnSpeed;
    this.rvChapter = rvChapter;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNovelPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNovelPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_novel_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNovelPlayBinding bind(@NonNull View rootView) {
    // The root is passed twice because the DrawerLayout is also the drawerLayout field. Arguments
    // are evaluated left to right, so title_left_icon is checked first and rv_chapter last.
    return new ActivityNovelPlayBinding((DrawerLayout) rootView,
        (DrawerLayout) rootView,
        find(rootView, R.id.title_left_icon),
        find(rootView, R.id.tv_title),
        find(rootView, R.id.title_right),
        find(rootView, R.id.img_cover),
        find(rootView, R.id.txt_name),
        find(rootView, R.id.seek_bar),
        find(rootView, R.id.iv_rewind),
        find(rootView, R.id.iv_start),
        find(rootView, R.id.iv_forward),
        find(rootView, R.id.btn_list),
        find(rootView, R.id.btn_alarm),
        find(rootView, R.id.btn_speed),
        find(rootView, R.id.rv_chapter));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // findViewById includes the root itself and returns null when no view in the tree has the id.
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast is unchecked, and the type is checked where bind passes the result to a typed
    // parameter.
    return (T) view;
  }
}
