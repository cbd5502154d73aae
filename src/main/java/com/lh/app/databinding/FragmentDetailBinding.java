/*
 * Inflates or wraps the fragment_detail layout and exposes each of its required child views as a
 * typed final field, so callers reach widgets without their own id lookups. Both inflate overloads
 * end in bind. bind looks up every view by its R.id in a fixed order and passes them all to the
 * private constructor. A missing view stops the lookups and raises a NullPointerException naming
 * that id. Only bind builds instances, so an existing binding holds a non-null reference in every
 * field and never changes them.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.lh.app.R;

/**
 * Final and with a private constructor, so the static bind and inflate methods are the only way to
 * obtain one.
 */
public final class FragmentDetailBinding implements ViewBinding {
  /**
   * Root of the layout, kept as the RelativeLayout that bind cast it to; getRoot returns it as the
   * view containing every field below.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout L;

  @NonNull
  public final Button butClear;

  @NonNull
  public final CheckBox ckbIsMarried;

  @NonNull
  public final TextClock dataTime;

  @NonNull
  public final EditText edBirthday;

  @NonNull
  public final EditText edHeight;

  @NonNull
  public final EditText edHobby;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edSno;

  @NonNull
  public final EditText edWeight;

  /**
   * The views with suffixes 1 to 3 form three matching sets of TextView, ImageView and RatingBar.
   * bind looks up each of the nine separately, so a layout lacking any one of them fails the whole
   * bind.
   */
  @NonNull
  public final TextView roommate1;

  @NonNull
  public final ImageView roommate1Img;

  @NonNull
  public final RatingBar roommate1Star;

  @NonNull
  public final TextView roommate2;

  @NonNull
  public final ImageView roommate2Img;

  @NonNull
  public final RatingBar roommate2Star;

  @NonNull
  public final TextView roommate3;

  @NonNull
  public final ImageView roommate3Img;

  @NonNull
  public final RatingBar roommate3Star;

  @NonNull
  public final ScrollView scrEnterIfo;

  /**
   * LineChart comes from the imported charting library rather than android.widget. The view under
   * this id must still be of that class, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LineChart showImgCurve;

  @NonNull
  public final Button sourceButton;

  @NonNull
  public final Button sureBut;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextClock timeText;

  /**
   * Stores the views exactly as bind found them and does no checks of its own; it relies on bind
   * having rejected every null before the call.
   */
  private FragmentDetailBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout L,
      @NonNull Button butClear, @NonNull CheckBox ckbIsMarried, @NonNull TextClock dataTime,
      @NonNull EditText edBirthday, @NonNull EditText edHeight, @NonNull EditText edHobby,
      @NonNull EditText edName, @NonNull EditText edSno, @NonNull EditText edWeight,
      @NonNull TextView roommate1, @NonNull ImageView roommate1Img,
      @NonNull RatingBar roommate1Star, @NonNull TextView roommate2,
      @NonNull ImageView roommate2Img, @NonNull RatingBar roommate2Star, @NonNull TextView roommate3,
      @NonNull ImageView roommate3Img, @NonNull RatingBar roommate3Star,
      @NonNull ScrollView scrEnterIfo, @NonNull LineChart showImgCurve, @NonNull Button sourceButton,
      @NonNull Button sureBut, @NonNull TextView text, @NonNull TextClock timeText) {
    this.rootView = rootView;
    this.L = L;
    this.butClear = butClear;
    this.ckbIsMarried = ckbIsMarried;
    this.dataTime = dataTime;
    this.edBirthday = edBirthday;
    this.edHeight = edHeight;
    this.edHobby = edHobby;
    this.edName = edName;
    this.edSno = edSno;
    this.edWeight = edWeight;
    this.roommate1 = roommate1;
    this.roommate1Img = roommate1Img;
    this.roommate1Star = roommate1Star;
    this.roommate2 = roommate2;
    this.roommate2Img = roommate2Img;
    this.roommate2Star = roommate2Star;
    this.roommate3 = roommate3;
    this.roommate3Img = roommate3Img;
    this.roommate3Star = roommate3Star;
    this.scrEnterIfo = scrEnterIfo;
    this.showImgCurve = showImgCurve;
    this.sourceButton = sourceButton;
    this.sureBut = sureBut;
    this.text = text;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent the inflater cannot build layout params for the
   * root, so the root's layout_ attributes from the XML are not applied.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater only so the root gets layout params suited to that parent, and
   * always with attachToRoot false. With true, the inflater would return the parent instead of the
   * new root, and bind needs the root itself. Attaching is done by hand with addView when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which yields null when no view below rootView
   * carries that id. Each result is assigned to a variable of the field's type, so a view of
   * another class under that id raises ClassCastException rather than giving null.
   */
  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id being looked up when a break leaves this labelled block, so the code after
    // the block knows which view was missing. Lookups run in this fixed order and stop at the
    // first miss. If both ed_name and timeText were absent, the message names only ed_name,
    // because ed_name is checked first.
    missingId: {
      id = R.id.L;
      LinearLayout L = ViewBindings.findChildViewById(rootView, id);
      if (L == null) {
        break missingId;
      }

      id = R.id.but_clear;
      Button butClear = ViewBindings.findChildViewById(rootView, id);
      if (butClear == null) {
        break missingId;
      }

      id = R.id.ckb_isMarried;
      CheckBox ckbIsMarried = ViewBindings.findChildViewById(rootView, id);
      if (ckbIsMarried == null) {
        break missingId;
      }

      id = R.id.dataTime;
      TextClock dataTime = ViewBindings.findChildViewById(rootView, id);
      if (dataTime == null) {
        break missingId;
      }

      id = R.id.ed_birthday;
      EditText edBirthday = ViewBindings.findChildViewById(rootView, id);
      if (edBirthday == null) {
        break missingId;
      }

      id = R.id.ed_height;
      EditText edHeight = ViewBindings.findChildViewById(rootView, id);
      if (edHeight == null) {
        break missingId;
      }

      id = R.id.ed_hobby;
      EditText edHobby = ViewBindings.findChildViewById(rootView, id);
      if (edHobby == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_sno;
      EditText edSno = ViewBindings.findChildViewById(rootView, id);
      if (edSno == null) {
        break missingId;
      }

      id = R.id.ed_weight;
      EditText edWeight = ViewBindings.findChildViewById(rootView, id);
      if (edWeight == null) {
        break missingId;
      }

      id = R.id.roommate1;
      TextView roommate1 = ViewBindings.findChildViewById(rootView, id);
      if (roommate1 == null) {
        break missingId;
      }

      id = R.id.roommate1_img;
      ImageView roommate1Img = ViewBindings.findChildViewById(rootView, id);
      if (roommate1Img == null) {
        break missingId;
      }

      id = R.id.roommate1_star;
      RatingBar roommate1Star = ViewBindings.findChildViewById(rootView, id);
      if (roommate1Star == null) {
        break missingId;
      }

      id = R.id.roommate2;
      TextView roommate2 = ViewBindings.findChildViewById(rootView, id);
      if (roommate2 == null) {
        break missingId;
      }

      id = R.id.roommate2_img;
      ImageView roommate2Img = ViewBindings.findChildViewById(rootView, id);
      if (roommate2Img == null) {
        break missingId;
      }

      id = R.id.roommate2_star;
      RatingBar roommate2Star = ViewBindings.findChildViewById(rootView, id);
      if (roommate2Star == null) {
        break missingId;
      }

      id = R.id.roommate3;
      TextView roommate3 = ViewBindings.findChildViewById(rootView, id);
      if (roommate3 == null) {
        break missingId;
      }

      id = R.id.roommate3_img;
      ImageView roommate3Img = ViewBindings.findChildViewById(rootView, id);
      if (roommate3Img == null) {
        break missingId;
      }

      id = R.id.roommate3_star;
      RatingBar roommate3Star = ViewBindings.findChildViewById(rootView, id);
      if (roommate3Star == null) {
        break missingId;
      }

      id = R.id.scr_enterIfo;
      ScrollView scrEnterIfo = ViewBindings.findChildViewById(rootView, id);
      if (scrEnterIfo == null) {
        break missingId;
      }

      id = R.id.show_img_curve;
      LineChart showImgCurve = ViewBindings.findChildViewById(rootView, id);
      if (showImgCurve == null) {
        break missingId;
      }

      id = R.id.source_button;
      Button sourceButton = ViewBindings.findChildViewById(rootView, id);
      if (sourceButton == null) {
        break missingId;
      }

      id = R.id.sure_but;
      Button sureBut = ViewBindings.findChildViewById(rootView, id);
      if (sureBut == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextClock timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all 25 lookups found a view. rootView is cast to RelativeLayout only
      // here, so a layout whose root is another type fails at this point with ClassCastException.
      return new FragmentDetailBinding((RelativeLayout) rootView, L, butClear, ckbIsMarried,
          dataTime, edBirthday, edHeight, edHobby, edName, edSno, edWeight, roommate1, roommate1Img,
          roommate1Star, roommate2, roommate2Img, roommate2Star, roommate3, roommate3Img,
          roommate3Star, scrEnterIfo, showImgCurve, sourceButton, sureBut, text, timeText);
    }
    // getResourceName turns the int id into its full package:type/entry name, such as one ending
    // in id/ed_sno, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
