/*
 * Binds the top_part_2 header layout to typed fields for its two buttons and its title. bind
 * checks back_button, success_button and title_text in that order and throws on the first one that
 * is absent, so a layout missing several of them reports only the earliest.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

/**
 * Typed references to the top_part_2 layout: back and success buttons around a title text, under a
 * LinearLayout root.
 */
public final class TopPart2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button successButton;

  @NonNull
  public final TextView titleText;

  private TopPart2Binding(@NonNull LinearLayout rootView, @NonNull Button backButton,
      @NonNull Button successButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.successButton = successButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopPart2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopPart2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the header's own root. With attachToParent true, the
    // parent must be non-null, and the view is added only after it is inflated.
    View root = inflater.inflate(R.layout.top_part_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopPart2Binding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view jumps to the error below.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the id that failed.
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.success_button;
      Button successButton = ViewBindings.findChildViewById(rootView, id);
      if (successButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reaching this line means all three views were found; the root must be a LinearLayout for
      // the cast.
      return new TopPart2Binding((LinearLayout) rootView, backButton, successButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
