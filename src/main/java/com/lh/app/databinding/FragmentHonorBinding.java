/*
 * Wraps the fragment_honor layout, whose root is a RelativeLayout, in typed references to its
 * eleven required child views. inflate builds the view tree and hands its root to bind. bind looks
 * up each id in a fixed order and either builds the binding through the private constructor or
 * throws a NullPointerException naming the first id it could not find. The fields are final and
 * set once, so a binding keeps pointing at the views of the tree it was bound to.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

public final class FragmentHonorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout L;

  @NonNull
  public final Button btnClearHonor;

  @NonNull
  public final Button butAddHonor;

  @NonNull
  public final Button butBackHonor;

  @NonNull
  public final Button butRemoveHonor;

  @NonNull
  public final Button butSureHonor;

  @NonNull
  public final EditText edtContentHonor;

  @NonNull
  public final ImageView imgImgHonor;

  @NonNull
  public final LinearLayout llInputHonor;

  /**
   * The RecyclerView comes from androidx rather than android.widget. bind only locates it and sets
   * no adapter or layout manager, so whoever uses the binding must attach them.
   */
  @NonNull
  public final RecyclerView rvHonor;

  @NonNull
  public final TextView tvEmptyHonor;

  private FragmentHonorBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout L,
      @NonNull Button btnClearHonor, @NonNull Button butAddHonor, @NonNull Button butBackHonor,
      @NonNull Button butRemoveHonor, @NonNull Button butSureHonor,
      @NonNull EditText edtContentHonor, @NonNull ImageView imgImgHonor,
      @NonNull LinearLayout llInputHonor, @NonNull RecyclerView rvHonor,
      @NonNull TextView tvEmptyHonor) {
    this.rootView = rootView;
    this.L = L;
    this.btnClearHonor = btnClearHonor;
    this.butAddHonor = butAddHonor;
    this.butBackHonor = butBackHonor;
    this.butRemoveHonor = butRemoveHonor;
    this.butSureHonor = butSureHonor;
    this.edtContentHonor = edtContentHonor;
    this.imgImgHonor = imgImgHonor;
    this.llInputHonor = llInputHonor;
    this.rvHonor = rvHonor;
    this.tvEmptyHonor = tvEmptyHonor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root gets no layout
   * params from the inflater.
   */
  @NonNull
  public static FragmentHonorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root rather than parent. The
    // addView below does any attaching, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_honor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHonorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id. A
    // successful run returns from inside and never reaches the code below. The first missing id in
    // order is the one reported: with both but_sureHonor and rv_honor absent, only but_sureHonor
    // appears in the message.
    missingId: {
      id = R.id.L;
      LinearLayout L = ViewBindings.findChildViewById(rootView, id);
      if (L == null) {
        break missingId;
      }

      id = R.id.btn_clearHonor;
      Button btnClearHonor = ViewBindings.findChildViewById(rootView, id);
      if (btnClearHonor == null) {
        break missingId;
      }

      id = R.id.but_addHonor;
      Button butAddHonor = ViewBindings.findChildViewById(rootView, id);
      if (butAddHonor == null) {
        break missingId;
      }

      id = R.id.but_backHonor;
      Button butBackHonor = ViewBindings.findChildViewById(rootView, id);
      if (butBackHonor == null) {
        break missingId;
      }

      id = R.id.but_removeHonor;
      Button butRemoveHonor = ViewBindings.findChildViewById(rootView, id);
      if (butRemoveHonor == null) {
        break missingId;
      }

      id = R.id.but_sureHonor;
      Button butSureHonor = ViewBindings.findChildViewById(rootView, id);
      if (butSureHonor == null) {
        break missingId;
      }

      id = R.id.edt_contentHonor;
      EditText edtContentHonor = ViewBindings.findChildViewById(rootView, id);
      if (edtContentHonor == null) {
        break missingId;
      }

      id = R.id.img_imgHonor;
      ImageView imgImgHonor = ViewBindings.findChildViewById(rootView, id);
      if (imgImgHonor == null) {
        break missingId;
      }

      id = R.id.ll_inputHonor;
      LinearLayout llInputHonor = ViewBindings.findChildViewById(rootView, id);
      if (llInputHonor == null) {
        break missingId;
      }

      id = R.id.rv_honor;
      RecyclerView rvHonor = ViewBindings.findChildViewById(rootView, id);
      if (rvHonor == null) {
        break missingId;
      }

      id = R.id.tv_emptyHonor;
      TextView tvEmptyHonor = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHonor == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after all eleven child views were found, so
      // a wrong root type shows up as ClassCastException rather than as a missing id.
      return new FragmentHonorBinding((RelativeLayout) rootView, L, btnClearHonor, butAddHonor,
          butBackHonor, butRemoveHonor, butSureHonor, edtContentHonor, imgImgHonor, llInputHonor,
          rvHonor, tvEmptyHonor);
    }
    // Converts the numeric id back to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
