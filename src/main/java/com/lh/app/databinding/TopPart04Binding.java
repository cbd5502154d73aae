/*
 * Binds the top_part_04 layout: a LinearLayout root holding a Button under but_back_04 and a
 * TextView under tv_title_04. inflate creates the tree and passes it to bind, which returns a
 * binding with both fields non-null or throws NullPointerException naming the first id it could
 * not find.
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

public final class TopPart04Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button butBack04;

  @NonNull
  public final TextView tvTitle04;

  private TopPart04Binding(@NonNull LinearLayout rootView, @NonNull Button butBack04,
      @NonNull TextView tvTitle04) {
    this.rootView = rootView;
    this.butBack04 = butBack04;
    this.tvTitle04 = tvTitle04;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopPart04Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopPart04Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own root; parent only shapes its layout params and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.top_part_04, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopPart04Binding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view jumps to the error below.
    int id;
    missingId: {
      id = R.id.but_back_04;
      Button butBack04 = ViewBindings.findChildViewById(rootView, id);
      if (butBack04 == null) {
        break missingId;
      }

      id = R.id.tv_title_04;
      TextView tvTitle04 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle04 == null) {
        break missingId;
      }

      // The LinearLayout cast follows both lookups, so a root of another type throws
      // ClassCastException here.
      return new TopPart04Binding((LinearLayout) rootView, butBack04, tvTitle04);
    }
    // A missing tv_title_04, for example, yields a message ending in :id/tv_title_04.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
