/*
 * Wraps act_search_home: a LinearLayout root with an EditText, a TextView with id btn_search and a
 * FrameLayout container. inflate inflates the layout without attaching it, adds the view to the
 * parent when asked and calls bind. bind looks up the three children in order and builds the
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.media.blued_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.media.blued_app.R;

/**
 * Binding for act_search_home: search box and the container of the category page.
 */
public final class ActSearchHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText ed;
  @NonNull
  public final TextView btnSearch;
  @NonNull
  public final FrameLayout fragContent;

  /**
   * Private, so instances come only from bind once all three views were found.
   */
  private ActSearchHomeBinding(@NonNull LinearLayout rootView, @NonNull EditText ed, @NonNull TextView btnSearch, @NonNull FrameLayout fragContent) {
    this.rootView = rootView;
    this.ed = ed;
    this.btnSearch = btnSearch;
    this.fragContent = fragContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSearchHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.act_search_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSearchHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw below can name it.
    int id = 0;
    missingId: {
      id = R.id.ed;
      EditText ed = ViewBindings.findChildViewById(rootView, id);
      if (ed == null) {
        break missingId;
      }
      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }
      id = R.id.frag_content;
      FrameLayout fragContent = ViewBindings.findChildViewById(rootView, id);
      if (fragContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActSearchHomeBinding((LinearLayout) rootView, ed, btnSearch, fragContent);
    }
    // Example: if ed is found but btn_search is not, id is R.id.btn_search here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
