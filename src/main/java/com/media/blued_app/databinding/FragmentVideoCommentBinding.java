/*
 * Binds the comment layout: a LinearLayout root that holds a RecyclerView, a TextView under
 * tv_empty, an EditText and a TextView under btn_send. The inflate overloads and direct binding
 * all go through bind, which checks rv, tv_empty, et_comment and btn_send in that order and throws
 * a NullPointerException naming the first one absent.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import iz32.n39j.i3lek.oxp86.d1790240002863165322.R;

/**
 * Binding for fragment_video_comment. The comment list with its input row.
 */
public final class FragmentVideoCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvEmpty;

  /**
   * The only EditText here; the layout must declare an EditText or a subclass under et_comment, or
   * bind fails on assignment.
   */
  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView btnSend;

  /**
   * Private so instances exist only after bind has found all four views.
   */
  private FragmentVideoCommentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv, @NonNull TextView tvEmpty, @NonNull EditText etComment, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvEmpty = tvEmpty;
    this.etComment = etComment;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so bind receives the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_video_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoCommentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws a ClassCastException.
      return new FragmentVideoCommentBinding((LinearLayout) rootView, rv, tvEmpty, etComment, btnSend);
    }
    // getResourceName gives a readable name such as package:id/et_comment for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
