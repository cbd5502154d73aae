/*
 * Gives typed access to the views of add_memo_activity_layout: an included top part, five radio
 * buttons, a radio group, a text clock, and title and content edit fields. inflate builds the view
 * tree and passes it to bind. bind finds each required child by id in a fixed order, wraps the
 * included top part in a TopPart2Binding, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.lh.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lh.app.R;

/**
 * Every reference is final and is set once by the private constructor, which only bind calls.
 */
public final class AddMemoActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field keeps the capitalised id Top and holds the included layout as its own binding, not
     * as a View.
     */
    @NonNull
    public final TopPart2Binding Top;

    @NonNull
    public final RadioButton btnAll;

    @NonNull
    public final RadioButton btnFb;

    @NonNull
    public final RadioButton btnLsy;

    @NonNull
    public final RadioButton btnLzh;

    @NonNull
    public final RadioButton btnTzh;

    @NonNull
    public final TextClock clock;

    @NonNull
    public final EditText contentEdt;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final EditText titleEdt;

    private AddMemoActivityLayoutBinding(@NonNull LinearLayout rootView, @NonNull TopPart2Binding Top,
                                         @NonNull RadioButton btnAll, @NonNull RadioButton btnFb,
                                         @NonNull RadioButton btnLsy, @NonNull RadioButton btnLzh,
                                         @NonNull RadioButton btnTzh, @NonNull TextClock clock,
                                         @NonNull EditText contentEdt, @NonNull RadioGroup radioGroup,
                                         @NonNull EditText titleEdt) {
        this.rootView = rootView;
        this.Top = Top;
        this.btnAll = btnAll;
        this.btnFb = btnFb;
        this.btnLsy = btnLsy;
        this.btnLzh = btnLzh;
        this.btnTzh = btnTzh;
        this.clock = clock;
        this.contentEdt = contentEdt;
        this.radioGroup = radioGroup;
        this.titleEdt = titleEdt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AddMemoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand that uses no parent and never attaches.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddMemoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and then adds the root by hand, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.add_memo_activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddMemoActivityLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id is set to the view being searched for. A failed lookup breaks out
        // of this labeled block with id still naming that view, and the code below turns it into
        // the error message.
        missingId: {
            id = R.id.Top;
            View Top = ViewBindings.findChildViewById(rootView, id);
            if (Top == null) {
                break missingId;
            }
            // The include is wrapped as soon as it is found, so it is already bound even if a
            // later lookup fails and the exception follows.
            TopPart2Binding binding_Top = TopPart2Binding.bind(Top);

            id = R.id.btn_all;
            RadioButton btnAll = ViewBindings.findChildViewById(rootView, id);
            if (btnAll == null) {
                break missingId;
            }

            id = R.id.btn_fb;
            RadioButton btnFb = ViewBindings.findChildViewById(rootView, id);
            if (btnFb == null) {
                break missingId;
            }

            id = R.id.btn_lsy;
            RadioButton btnLsy = ViewBindings.findChildViewById(rootView, id);
            if (btnLsy == null) {
                break missingId;
            }

            id = R.id.btn_lzh;
            RadioButton btnLzh = ViewBindings.findChildViewById(rootView, id);
            if (btnLzh == null) {
                break missingId;
            }

            id = R.id.btn_tzh;
            RadioButton btnTzh = ViewBindings.findChildViewById(rootView, id);
            if (btnTzh == null) {
                break missingId;
            }

            id = R.id.clock;
            TextClock clock = ViewBindings.findChildViewById(rootView, id);
            if (clock == null) {
                break missingId;
            }

            id = R.id.content_edt;
            EditText contentEdt = ViewBindings.findChildViewById(rootView, id);
            if (contentEdt == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.title_edt;
            EditText titleEdt = ViewBindings.findChildViewById(rootView, id);
            if (titleEdt == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other root type throws ClassCastException at
            // this cast.
            return new AddMemoActivityLayoutBinding((LinearLayout) rootView, binding_Top, btnAll, btnFb,
                    btnLsy, btnLzh, btnTzh, clock, contentEdt, radioGroup, titleEdt);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows a
        // readable view name rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
