/*
 * Binds the honor_item layout to a CheckBox, an ImageView and a TextView under a RelativeLayout
 * root. Either inflate overload builds the tree and forwards its root to bind. bind looks up each
 * id in turn and either returns a binding whose three fields are all non-null or throws
 * NullPointerException naming the first id it could not find.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

public final class HonorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox ckbHonorItem;

  @NonNull
  public final ImageView imgHonor;

  @NonNull
  public final TextView tvDescribe;

  private HonorItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox ckbHonorItem,
      @NonNull ImageView imgHonor, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.ckbHonorItem = ckbHonorItem;
    this.imgHonor = imgHonor;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HonorItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HonorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout's own root; if attaching is requested, it
    // happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.honor_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HonorItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view jumps to the error below.
    int id;
    missingId: {
      // Lookup order is ckb_honorItem, img_honor, tv_describe; if img_honor and tv_describe are
      // both missing, only img_honor appears in the error.
      id = R.id.ckb_honorItem;
      CheckBox ckbHonorItem = ViewBindings.findChildViewById(rootView, id);
      if (ckbHonorItem == null) {
        break missingId;
      }

      id = R.id.img_honor;
      ImageView imgHonor = ViewBindings.findChildViewById(rootView, id);
      if (imgHonor == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvDescribe == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once all three views are found; any other root
      // type throws ClassCastException here.
      return new HonorItemBinding((RelativeLayout) rootView, ckbHonorItem, imgHonor, tvDescribe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
