/*
 * Binds the item_listview layout, whose root is a LinearLayout, to its ImageView under image_img
 * and its CheckBox under is_select. inflate creates the tree and hands it to bind, which returns a
 * binding only when both views exist and otherwise throws NullPointerException carrying the
 * missing id's resource name.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

public final class ItemListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageImg;

  @NonNull
  public final CheckBox isSelect;

  private ItemListviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageImg,
      @NonNull CheckBox isSelect) {
    this.rootView = rootView;
    this.imageImg = imageImg;
    this.isSelect = isSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root is the layout's own root and parent only shapes its layout
    // params; addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view jumps to the error below.
    int id;
    missingId: {
      id = R.id.image_img;
      ImageView imageImg = ViewBindings.findChildViewById(rootView, id);
      if (imageImg == null) {
        break missingId;
      }

      // This line is reached only if image_img was found, so the error names image_img whenever
      // both views are missing.
      id = R.id.is_select;
      CheckBox isSelect = ViewBindings.findChildViewById(rootView, id);
      if (isSelect == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ItemListviewBinding((LinearLayout) rootView, imageImg, isSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
