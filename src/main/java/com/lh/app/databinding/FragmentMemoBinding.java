/*
 * Binds the fragment_memo layout, whose root is a LinearLayout, to typed references for its eight
 * required child views, among them a RelativeLayout and a RecyclerView. inflate produces the root
 * and passes it to bind. bind checks each id in turn and either constructs the binding or throws a
 * NullPointerException naming the first missing id. Unlike the two layouts above with
 * RelativeLayout roots, getRoot here returns a LinearLayout, so code handling these bindings
 * together must expect a different root type.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

public final class FragmentMemoBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout whose root is any other class fails with
   * ClassCastException, but only after all eight lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout L;

  @NonNull
  public final Button addBut;

  @NonNull
  public final RelativeLayout allMemoRel;

  @NonNull
  public final Button clearBtn;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final TextView line;

  /**
   * The RecyclerView is only located here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recycleViewHorizontal;

  @NonNull
  public final Button removeBtn;

  private FragmentMemoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout L,
      @NonNull Button addBut, @NonNull RelativeLayout allMemoRel, @NonNull Button clearBtn,
      @NonNull TextView emptyTv, @NonNull TextView line,
      @NonNull RecyclerView recycleViewHorizontal, @NonNull Button removeBtn) {
    this.rootView = rootView;
    this.L = L;
    this.addBut = addBut;
    this.allMemoRel = allMemoRel;
    this.clearBtn = clearBtn;
    this.emptyTv = emptyTv;
    this.line = line;
    this.recycleViewHorizontal = recycleViewHorizontal;
    this.removeBtn = removeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root that bind expects. Attaching
    // happens through addView only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_memo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first null, and id keeps that view's id for the message below. With only
    // remove_btn missing, the error names remove_btn after all seven earlier views were found.
    missingId: {
      id = R.id.L;
      LinearLayout L = ViewBindings.findChildViewById(rootView, id);
      if (L == null) {
        break missingId;
      }

      id = R.id.add_but;
      Button addBut = ViewBindings.findChildViewById(rootView, id);
      if (addBut == null) {
        break missingId;
      }

      id = R.id.allMemo_Rel;
      RelativeLayout allMemoRel = ViewBindings.findChildViewById(rootView, id);
      if (allMemoRel == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      Button clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recycleView_horizontal;
      RecyclerView recycleViewHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewHorizontal == null) {
        break missingId;
      }

      id = R.id.remove_btn;
      Button removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      return new FragmentMemoBinding((LinearLayout) rootView, L, addBut, allMemoRel, clearBtn,
          emptyTv, line, recycleViewHorizontal, removeBtn);
    }
    // Reports the missing view by resource name rather than by its raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
