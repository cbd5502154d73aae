/*
 * Gives typed access to the views of the fragment_mine layout. Either inflate overload builds the
 * view tree and hands its root to bind, which looks up twenty-five child views by id and packs
 * them, with the RelativeLayout root, into one instance whose fields never change. bind throws
 * NullPointerException naming the first id it cannot find, so a returned binding has every field
 * non-null. Callers create it through inflate, or through bind on a view that is already inflated,
 * and then read the public fields or getRoot; the binding keeps no other state.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.lh.app.R;
import com.lh.app.tool.CircleImageView;

/**
 * The class is final and its constructor private, so instances come only from bind, either
 * directly or through inflate.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private and exposed through getRoot, whose return type is
   * narrowed from View to RelativeLayout so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGetLocation;

  @NonNull
  public final ImageButton btnLocation;

  /**
   * Declared as the app's CircleImageView, so the view under img_headPicture must be that class or
   * a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView imgHeadPicture;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  @NonNull
  public final TextView line3;

  @NonNull
  public final TextView line4;

  @NonNull
  public final TextView line5;

  @NonNull
  public final TextView line6;

  @NonNull
  public final TextView line7;

  /**
   * The binding only holds this reference and calls none of the map view's methods; any lifecycle
   * calls the map needs must come from the code that owns the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final TextView textBirthday;

  @NonNull
  public final TextView textBirthday2;

  @NonNull
  public final TextView textDescribe;

  @NonNull
  public final TextView textHeight;

  @NonNull
  public final TextView textHeight2;

  @NonNull
  public final TextView textHobby;

  @NonNull
  public final TextView textHobby2;

  @NonNull
  public final TextView textHobby3;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textName1;

  @NonNull
  public final TextView textWeight;

  @NonNull
  public final TextView textWeight2;

  /**
   * Only stores the references, which bind has already checked for null; the argument order must
   * stay in step with the call at the end of bind, because most parameters are TextViews and a
   * swap would still compile.
   */
  private FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGetLocation,
      @NonNull ImageButton btnLocation, @NonNull CircleImageView imgHeadPicture,
      @NonNull TextView line1, @NonNull TextView line2, @NonNull TextView line3,
      @NonNull TextView line4, @NonNull TextView line5, @NonNull TextView line6,
      @NonNull TextView line7, @NonNull MapView mapView, @NonNull TextView textAccount,
      @NonNull TextView textBirthday, @NonNull TextView textBirthday2,
      @NonNull TextView textDescribe, @NonNull TextView textHeight, @NonNull TextView textHeight2,
      @NonNull TextView textHobby, @NonNull TextView textHobby2, @NonNull TextView textHobby3,
      @NonNull TextView textLocation, @NonNull TextView textName, @NonNull TextView textName1,
      @NonNull TextView textWeight, @NonNull TextView textWeight2) {
    this.rootView = rootView;
    this.btnGetLocation = btnGetLocation;
    this.btnLocation = btnLocation;
    this.imgHeadPicture = imgHeadPicture;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.mapView = mapView;
    this.textAccount = textAccount;
    this.textBirthday = textBirthday;
    this.textBirthday2 = textBirthday2;
    this.textDescribe = textDescribe;
    this.textHeight = textHeight;
    this.textHeight2 = textHeight2;
    this.textHobby = textHobby;
    this.textHobby2 = textHobby2;
    this.textHobby3 = textHobby3;
    this.textLocation = textLocation;
    this.textName = textName;
    this.textName1 = textName1;
    this.textWeight = textWeight;
    this.textWeight2 = textWeight2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives the root no layout params from a parent; use the
    // three-argument form when the root will sit inside a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only to build layout params and
    // returns the layout's own root rather than parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception comes after root
    // has already joined parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds these ids, because the lookups search beneath rootView; the
   * root itself must be a RelativeLayout for the final cast to succeed.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view jumps to the error below.
    int id;
    missingId: {
      // Lookups run in the order written, so when several ids are missing only the earliest is
      // reported; with btn_getLocation and text_name both absent, the error names btn_getLocation.
      id = R.id.btn_getLocation;
      Button btnGetLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnGetLocation == null) {
        break missingId;
      }

      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.img_headPicture;
      CircleImageView imgHeadPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgHeadPicture == null) {
        break missingId;
      }

      id = R.id.line_1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line_2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line_3;
      TextView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line_4;
      TextView line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line_5;
      TextView line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line_6;
      TextView line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line_7;
      TextView line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.text_Account;
      TextView textAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.text_birthday;
      TextView textBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textBirthday == null) {
        break missingId;
      }

      id = R.id.text_birthday2;
      TextView textBirthday2 = ViewBindings.findChildViewById(rootView, id);
      if (textBirthday2 == null) {
        break missingId;
      }

      id = R.id.text_describe;
      TextView textDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textDescribe == null) {
        break missingId;
      }

      id = R.id.text_height;
      TextView textHeight = ViewBindings.findChildViewById(rootView, id);
      if (textHeight == null) {
        break missingId;
      }

      id = R.id.text_height2;
      TextView textHeight2 = ViewBindings.findChildViewById(rootView, id);
      if (textHeight2 == null) {
        break missingId;
      }

      id = R.id.text_hobby;
      TextView textHobby = ViewBindings.findChildViewById(rootView, id);
      if (textHobby == null) {
        break missingId;
      }

      id = R.id.text_hobby2;
      TextView textHobby2 = ViewBindings.findChildViewById(rootView, id);
      if (textHobby2 == null) {
        break missingId;
      }

      id = R.id.text_hobby3;
      TextView textHobby3 = ViewBindings.findChildViewById(rootView, id);
      if (textHobby3 == null) {
        break missingId;
      }

      id = R.id.text_location;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_name1;
      TextView textName1 = ViewBindings.findChildViewById(rootView, id);
      if (textName1 == null) {
        break missingId;
      }

      id = R.id.text_weight;
      TextView textWeight = ViewBindings.findChildViewById(rootView, id);
      if (textWeight == null) {
        break missingId;
      }

      id = R.id.text_weight2;
      TextView textWeight2 = ViewBindings.findChildViewById(rootView, id);
      if (textWeight2 == null) {
        break missingId;
      }

      // The cast happens only after all twenty-five lookups succeed, so a root that is not a
      // RelativeLayout fails here with ClassCastException instead of the missing-view error.
      return new FragmentMineBinding((RelativeLayout) rootView, btnGetLocation, btnLocation,
          imgHeadPicture, line1, line2, line3, line4, line5, line6, line7, mapView, textAccount,
          textBirthday, textBirthday2, textDescribe, textHeight, textHeight2, textHobby, textHobby2,
          textHobby3, textLocation, textName, textName1, textWeight, textWeight2);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // text_name yields a message ending in :id/text_name.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers are not forced to handle it; it means the layout
    // lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
