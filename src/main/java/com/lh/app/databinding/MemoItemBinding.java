/*
 * Binds the memo_item layout: a RelativeLayout root with sixteen child views, among them a nested
 * RelativeLayout under body_rel, a LinearLayout under lil_showInfo, a CheckBox, two ImageViews and
 * eleven TextViews. Either inflate overload builds the tree and passes its root to bind. bind
 * looks up each id in a fixed order and either builds the binding, with every field non-null, or
 * throws NullPointerException naming the first missing id. The binding only holds references; it
 * sets no text, visibility or listeners.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

public final class MemoItemBinding implements ViewBinding {
  /**
   * Both rootView and bodyRel are RelativeLayouts: rootView is the layout's root, while bodyRel is
   * found by id beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bodyRel;

  @NonNull
  public final CheckBox ckSelect;

  @NonNull
  public final TextView contentTev;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView imgBackShowInfo;

  /**
   * Typed as LinearLayout, so the view under lil_showInfo must be a LinearLayout or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout lilShowInfo;

  @NonNull
  public final ImageView memoImage;

  @NonNull
  public final TextView titleTev;

  /**
   * Each Default and ShowInfo pair is two separate views with their own ids; the binding keeps
   * both and does not decide which one is shown.
   */
  @NonNull
  public final TextView tvContentDefault;

  @NonNull
  public final TextView tvContentShowInfo;

  @NonNull
  public final TextView tvDateDefault;

  @NonNull
  public final TextView tvDateShowInfo;

  @NonNull
  public final TextView tvRoommateDefault;

  @NonNull
  public final TextView tvRoommateShowInfo;

  @NonNull
  public final TextView tvTitleDefault;

  @NonNull
  public final TextView tvTitleShowInfo;

  /**
   * Stores the sixteen views exactly as bind passes them; the order must match that call, because
   * eleven parameters share the TextView type and swapping two would still compile.
   */
  private MemoItemBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bodyRel,
      @NonNull CheckBox ckSelect, @NonNull TextView contentTev, @NonNull TextView dateTv,
      @NonNull ImageView imgBackShowInfo, @NonNull LinearLayout lilShowInfo,
      @NonNull ImageView memoImage, @NonNull TextView titleTev,
      @NonNull TextView tvContentDefault, @NonNull TextView tvContentShowInfo,
      @NonNull TextView tvDateDefault, @NonNull TextView tvDateShowInfo,
      @NonNull TextView tvRoommateDefault, @NonNull TextView tvRoommateShowInfo,
      @NonNull TextView tvTitleDefault, @NonNull TextView tvTitleShowInfo) {
    this.rootView = rootView;
    this.bodyRel = bodyRel;
    this.ckSelect = ckSelect;
    this.contentTev = contentTev;
    this.dateTv = dateTv;
    this.imgBackShowInfo = imgBackShowInfo;
    this.lilShowInfo = lilShowInfo;
    this.memoImage = memoImage;
    this.titleTev = titleTev;
    this.tvContentDefault = tvContentDefault;
    this.tvContentShowInfo = tvContentShowInfo;
    this.tvDateDefault = tvDateDefault;
    this.tvDateShowInfo = tvDateShowInfo;
    this.tvRoommateDefault = tvRoommateDefault;
    this.tvRoommateShowInfo = tvRoommateShowInfo;
    this.tvTitleDefault = tvTitleDefault;
    this.tvTitleShowInfo = tvTitleShowInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root rather than parent; parent
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.memo_item, parent, false);
    // addView is called on parent directly, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the memo_item root or another RelativeLayout holding all sixteen ids, since
   * the lookups search beneath it and the root is cast at the end.
   */
  @NonNull
  public static MemoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view jumps to the error below.
    int id;
    missingId: {
      // body_rel is checked first and tv_title_showInfo last; with several ids missing, the error
      // names the earliest one in this sequence.
      id = R.id.body_rel;
      RelativeLayout bodyRel = ViewBindings.findChildViewById(rootView, id);
      if (bodyRel == null) {
        break missingId;
      }

      id = R.id.ck_select;
      CheckBox ckSelect = ViewBindings.findChildViewById(rootView, id);
      if (ckSelect == null) {
        break missingId;
      }

      id = R.id.content_tev;
      TextView contentTev = ViewBindings.findChildViewById(rootView, id);
      if (contentTev == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.img_back_showInfo;
      ImageView imgBackShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgBackShowInfo == null) {
        break missingId;
      }

      id = R.id.lil_showInfo;
      LinearLayout lilShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (lilShowInfo == null) {
        break missingId;
      }

      id = R.id.memo_image;
      ImageView memoImage = ViewBindings.findChildViewById(rootView, id);
      if (memoImage == null) {
        break missingId;
      }

      id = R.id.title_tev;
      TextView titleTev = ViewBindings.findChildViewById(rootView, id);
      if (titleTev == null) {
        break missingId;
      }

      id = R.id.tv_content_default;
      TextView tvContentDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvContentDefault == null) {
        break missingId;
      }

      id = R.id.tv_content_showInfo;
      TextView tvContentShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvContentShowInfo == null) {
        break missingId;
      }

      id = R.id.tv_date_default;
      TextView tvDateDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDateDefault == null) {
        break missingId;
      }

      id = R.id.tv_date_showInfo;
      TextView tvDateShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateShowInfo == null) {
        break missingId;
      }

      id = R.id.tv_roommate_default;
      TextView tvRoommateDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvRoommateDefault == null) {
        break missingId;
      }

      id = R.id.tv_roommate_showInfo;
      TextView tvRoommateShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRoommateShowInfo == null) {
        break missingId;
      }

      id = R.id.tv_title_default;
      TextView tvTitleDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDefault == null) {
        break missingId;
      }

      id = R.id.tv_title_showInfo;
      TextView tvTitleShowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleShowInfo == null) {
        break missingId;
      }

      // The cast runs only after all sixteen lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new MemoItemBinding((RelativeLayout) rootView, bodyRel, ckSelect, contentTev, dateTv,
          imgBackShowInfo, lilShowInfo, memoImage, titleTev, tvContentDefault, tvContentShowInfo,
          tvDateDefault, tvDateShowInfo, tvRoommateDefault, tvRoommateShowInfo, tvTitleDefault,
          tvTitleShowInfo);
    }
    // A missing memo_image, for example, gives a message ending in :id/memo_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
